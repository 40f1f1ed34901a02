// Stand-in for the push SDK's device and subscription state (see OneSignal.java).
package com.onesignal;

public class OSDeviceState {

    private final String userId;
    private final boolean subscribed;

    OSDeviceState(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public String toString() {
        return "{userId=" + userId + ", subscribed=" + subscribed + "}";
    }
}
