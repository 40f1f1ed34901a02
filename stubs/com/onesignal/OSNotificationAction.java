// Stand-in for the push SDK's action on a tapped push (see OneSignal.java): a tap on the push
// itself, which has no action button id.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType { Opened }

    public String getActionId() {
        return null;
    }

    public ActionType getType() {
        return ActionType.Opened;
    }
}
