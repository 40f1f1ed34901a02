// Stand-in for the push SDK's foreground push event (see OneSignal.java): complete(notification)
// shows it as a system notification, complete(null) shows nothing.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

public class OSNotificationReceivedEvent {

    private static final String CHANNEL_ID = "push";
    private static int nextNotificationId = 1;
    private final OSNotification notification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /**
     * Unlike OneSignal, this stub never completes a pending event on its own when a handler leaves
     * it uncompleted.
     */
    public void complete(OSNotification notification) {
        if (notification == null) {
            return;
        }
        NotificationManager manager = OneSignal.appContext.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(nextNotificationId++, new Notification.Builder(OneSignal.appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .build());
    }
}
