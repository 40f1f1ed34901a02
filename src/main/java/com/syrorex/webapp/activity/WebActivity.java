/*
 * Hosts the web app in a WebView that fills the screen and shows pushes as dialogs. A push reaches
 * it three ways: the push_data extra of the starting intent in onCreate, the same extra of a later
 * intent in onNewIntent, or a direct setPushData call through the instance it registers in
 * SwingSingleton while it is alive.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(SwingVariable.WEBVIEW_LOAD_SRC);
        // Registered before the extra is handled, so pushes arriving after this point can find
        // this instance.
        SwingSingleton.getInstance().setWebActivity(this);
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton only if it still points here, so destroying an older WebActivity
        // does not unset a newer one that registered itself.
        if (SwingSingleton.getInstance().getWebActivity() == this) {
            SwingSingleton.getInstance().setWebActivity(null);
        }
        webView.destroy();
        super.onDestroy();
    }

    private void handlePushIntent(Intent intent) {
        String pushData = intent.getStringExtra("push_data");
        // No extra means no push; a string that is not valid JSON is only printed, and no dialog
        // is shown.
        if (pushData == null) {
            return;
        }
        try {
            setPushData(new JSONObject(pushData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Shows the push's title and body in a dialog.
    public void setPushData(JSONObject pushData) {
        // With IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG off, the push is dropped; a missing title or
        // body shows as empty text, so {"body":"Today only"} gives an untitled dialog.
        if (SwingVariable.IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG) {
            new AlertDialog.Builder(this)
                    .setTitle(pushData.optString("title"))
                    .setMessage(pushData.optString("body"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
