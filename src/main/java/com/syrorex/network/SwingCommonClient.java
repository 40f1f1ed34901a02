/*
 * Links push events to the server and the screens. updateDeviceTokenOperation POSTs the device
 * token as a form to the web server's token path. runPushNotification sends a push either to the
 * open WebActivity or to a fresh start at Splash. Both read shared state from SwingSingleton, the
 * current user and the live WebActivity, so the user info must be set before a token is sent.
 */
package com.syrorex.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class SwingCommonClient {

    private static final String TAG = "SwingCommonClient";
    public static final String DEVICE_TOKEN_PATH = "/device_token/update";

    // Sends the push token to the web server so that pushes can reach this user. A null or
    // empty token means registration has not finished, so nothing is sent.
    public static void updateDeviceTokenOperation(String deviceToken, Context context) {
        if (deviceToken == null || "".equals(deviceToken)) {
            return;
        }
        // getEncodedQuery percent-encodes each value and joins the pairs with &, which gives the
        // form-urlencoded body; for example, user GUEST and token t1 give a body ending in
        // user_id=GUEST&device_token=t1.
        String form = new Uri.Builder()
                .appendQueryParameter("app_id", SwingVariable.APP_ID)
                .appendQueryParameter("user_id", SwingSingleton.getInstance().getUserInfoModel().getUserId())
                .appendQueryParameter("device_token", deviceToken)
                .build().getEncodedQuery();
        String url = SwingVariable.getServerHttpUrl(DEVICE_TOKEN_PATH);
        // Network calls are not allowed on the Android main thread, so the request runs on its own
        // thread; the caller returns at once and gets no result, only a log line.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("User-Agent", SwingVariable.getUserAgent());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode sends the request and waits for the answer; any status, error
                // codes included, is only logged.
                Log.d(TAG, "updateDeviceTokenOperation: " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                // Only IOException is caught; the failure is logged and the token is not sent
                // again from here.
                Log.e(TAG, "updateDeviceTokenOperation failed", e);
            }
        }).start();
    }

    // Handles a push in the app: the live WebActivity gets the payload, else the app opens at
    // Splash with it.
    public static void runPushNotification(HashMap resultDataMap, Context context) {
        // The map's entries become the payload; it travels as a string under push_data, which
        // Splash passes on to WebActivity.
        JSONObject pushData = new JSONObject(resultDataMap);
        WebActivity webActivity = SwingSingleton.getInstance().getWebActivity();
        if (webActivity != null) {
            // setPushData builds a dialog, so it runs on the main looper; the activity was read
            // once beforehand, so the posted call uses that instance even if the singleton is
            // cleared meanwhile.
            new Handler(Looper.getMainLooper()).post(() -> webActivity.setPushData(pushData));
        } else {
            Intent intent = new Intent(context, Splash.class);
            // context need not be an Activity, and starting an activity from any other context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("push_data", pushData.toString());
            context.startActivity(intent);
        }
    }
}
