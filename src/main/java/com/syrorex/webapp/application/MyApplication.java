/*
 * Sets up app-wide services at process start: an ad handler loaded by reflection, saved settings,
 * and OneSignal push. A push that arrives while the app is in the foreground is either shown as a
 * system notification or suppressed and handed to SwingCommonClient.runPushNotification as a map,
 * depending on SwingVariable.IS_SHOW_FOREGROUND. Tapping a notification restarts WebActivity or
 * Splash in a fresh task, carrying the title, body and custom data as JSON. The device's OneSignal
 * user id is stored in SwingSingleton and sent through updateDeviceTokenOperation at startup, and
 * again whenever the subscription changes to subscribed.
 */
package com.syrorex.webapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.syrorex.network.SwingCommonClient;
import com.syrorex.utils.SwingUtils;
import com.syrorex.webapp.R;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver,
        OSSubscriptionObserver, OSPermissionObserver {

    private Activity currentActivity;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * The activity lifecycle callbacks and the ON_START observer below have empty bodies, so they
     * currently do nothing.
     */
    @Override public void onActivityCreated(Activity activity, Bundle bundle) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override public void onActivityDestroyed(Activity activity){ }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground(){ }
    @Override public void onCreate() {
        super.onCreate();
        if (SwingVariable.IS_USE_ADMOB) {
            try {
                // Loading the handler by name keeps the ad code reachable only through
                // AdmobInterface. Any failure here is caught and printed, and setAdmobInterface is
                // then never called: a missing class, no public no-arg constructor, or a failed
                // cast.
                Class<?> admobClass = Class.forName("com.syrorex.webapp.admob.AdmobHandler");
                Constructor<?> constructor = admobClass.getConstructor();
                Object admobClassObject = constructor.newInstance();
                SwingSingleton.getInstance().setAdmobInterface((AdmobInterface) admobClassObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ad initialization is skipped when the appid string resource is empty.
            if (getString(R.string.appid) != null && !"".equals(getString(R.string.appid))) {
                SwingSingleton.getInstance().getAdmobInterface().initialize(this);
            }
        }

        // This runs before the push block, which then reads SwingVariable flags such as
        // IS_SHOW_FOREGROUND and IS_NOTIFICATION_SETTING.
        SwingVariable.resetDataByUserData(this);

        // Push Logic
        if (!"".equals(ONESIGNAL_APP_ID)) {
            // The SDK logs verbosely to logcat and shows no visual alerts of its own.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            // The SDK gets its context first, then the app id, and only then are the observers and
            // handlers registered.
            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);
            OneSignal.addSubscriptionObserver(this);
            OneSignal.addPermissionObserver(this);
            OneSignal.setNotificationWillShowInForegroundHandler(new OneSignal.OSNotificationWillShowInForegroundHandler() {
                @Override
                public void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent) {
                    OSNotification notification = notificationReceivedEvent.getNotification();
                    // Passing the notification to complete lets the SDK display it. Passing null,
                    // as in the else branch, suppresses the display.
                    if (!SwingVariable.IS_SHOW_FOREGROUND) {
                        notificationReceivedEvent.complete(notification);
                    } else {
                        // suppress the system notification and handle the push in-app
                        notificationReceivedEvent.complete(null);
                        // getAdditionalData is null when the push carried no custom data, so an
                        // empty object is used instead. The title and body are then added
                        // alongside any custom keys and overwrite custom keys with the same names.
                        JSONObject pushData = notification.getAdditionalData();
                        if (pushData == null) {
                            pushData = new JSONObject();
                        }
                        try {
                            pushData.put("title", notification.getTitle());
                            pushData.put("body", notification.getBody());
                        } catch (JSONException pe) {
                            pe.printStackTrace();
                        }

                        try {
                            // A JSONException from the conversion is printed, and in that case
                            // runPushNotification is not called.
                            HashMap resultDataMap = SwingUtils.convertOnsToModel(pushData);
                            SwingCommonClient.runPushNotification(resultDataMap, MyApplication.this.getBaseContext());
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }

                    }
                }
            });
            // Pushes are disabled while the user's notification setting is off, since false
            // becomes disablePush(true).
            OneSignal.disablePush(!SwingVariable.IS_NOTIFICATION_SETTING);
            OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                @Override
                // push open event
                public void notificationOpened(OSNotificationOpenedResult result) {
                    JSONObject pushData = result.getNotification().getAdditionalData();

                    if (pushData == null) {
                        pushData = new JSONObject();
                    }
                    try {
                        pushData.put("title", result.getNotification().getTitle());
                        pushData.put("body", result.getNotification().getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If the singleton holds a WebActivity, that screen is relaunched directly;
                    // otherwise the app starts again from Splash.
                    Intent intent;
                    if (SwingSingleton.getInstance().getWebActivity() != null) {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        Log.d("Activity", "Push - WebActivity Activity Start");
                    }
                    else {
                        intent = new Intent(getApplicationContext(), Splash.class);
                        Log.d("Activity", "Push - Splash Activity Start");
                    }

                    // NEW_TASK is needed to start an activity from the application context, and
                    // CLEAR_TASK discards the existing task, so the target becomes its only
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("push_data", pushData.toString());

                    // The existing WebActivity also gets the data object directly, in addition to
                    // the push_data extra.
                    if (SwingSingleton.getInstance().getWebActivity() != null) {
                        SwingSingleton.getInstance().getWebActivity().setPushData(pushData);
                    }

                    startActivity(intent);
                }
            });

            // The user id may not exist yet at startup. onOSSubscriptionChanged sends it again
            // once the device becomes subscribed.
            OSDeviceState deviceState = OneSignal.getDeviceState();
            String userId = deviceState.getUserId();
            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());
        }
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Only the transition from unsubscribed to subscribed updates the token. For example,
        // false to true stores and sends the id, while true to true or true to false only logs.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            String userId = stateChanges.getTo().getUserId();
            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());
        }
        Log.i("Debug", "onOSSubscriptionChanged: " + stateChanges);

    }

    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        // Permission changes are only logged and do not alter any state.
        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);
    }
}
