// Stand-in for the OneSignal push SDK, whose push servers and messaging stack cannot run here.
// It registers the device under a generated user id, reports subscription changes to its
// observers, and takes pushes through receivePush and openPush, which stand for the service
// delivering one.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class OneSignal {

    public enum LOG_LEVEL { NONE, VERBOSE }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static final String TAG = "OneSignal";
    private static LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    static Context appContext;
    private static String userId;
    private static boolean pushDisabled;
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static OSNotificationWillShowInForegroundHandler willShowHandler;
    private static OSNotificationOpenedHandler openedHandler;

    // The second level is for on-screen dialogs, which the stand-in never shows.
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    // Starts a fresh session bound to this context.
    public static void initWithContext(Context context) {
        // Unlike OneSignal, which keeps registered observers and handlers, this stub also drops
        // the user id, the disabled flag, every subscription observer and both handlers, so each
        // call starts from nothing.
        appContext = context.getApplicationContext();
        userId = null;
        pushDisabled = false;
        subscriptionObservers.clear();
        willShowHandler = null;
        openedHandler = null;
    }

    // Registration finishes later on the main looper, as the service's answer would.
    public static void setAppId(String appId) {
        log("setAppId: " + appId);
        // Instead of registering with a server, the stub makes up a random UUID as the user id and
        // uses appId only for logging.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userId == null) {
                changeState(UUID.randomUUID().toString(), pushDisabled);
            }
        });
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    // The stand-in never asks for the notification permission, so it has no change to report.
    public static void addPermissionObserver(OSPermissionObserver observer) {
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        willShowHandler = handler;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void disablePush(boolean disable) {
        changeState(userId, disable);
    }

    public static OSDeviceState getDeviceState() {
        return new OSDeviceState(userId, userId != null && !pushDisabled);
    }

    // A push arriving while the app is in the foreground.
    public static void receivePush(String title, String body, JSONObject additionalData) {
        OSNotification notification = new OSNotification(title, body, additionalData);
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        if (willShowHandler != null) {
            willShowHandler.notificationWillShowInForeground(event);
        } else {
            event.complete(notification);
        }
    }

    // A push that the user taps.
    public static void openPush(String title, String body, JSONObject additionalData) {
        // With no opened handler set, the stub does nothing, whereas OneSignal opens the app's
        // launcher activity by default.
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(title, body, additionalData)));
        }
    }

    private static void changeState(String newUserId, boolean disable) {
        OSDeviceState from = getDeviceState();
        userId = newUserId;
        pushDisabled = disable;
        OSDeviceState to = getDeviceState();
        if (from.isSubscribed() != to.isSubscribed() || !Objects.equals(from.getUserId(), to.getUserId())) {
            log("subscription: " + from + " -> " + to);
            OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(from, to);
            for (OSSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
                observer.onOSSubscriptionChanged(changes);
            }
        }
    }

    private static void log(String message) {
        if (logLevel == LOG_LEVEL.VERBOSE) {
            Log.v(TAG, message);
        }
    }
}
