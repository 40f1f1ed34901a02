// Stand-in for the push SDK's subscription change (see OneSignal.java).
package com.onesignal;

public class OSSubscriptionStateChanges {

    private final OSDeviceState from;
    private final OSDeviceState to;

    OSSubscriptionStateChanges(OSDeviceState from, OSDeviceState to) {
        this.from = from;
        this.to = to;
    }

    public OSDeviceState getFrom() {
        return from;
    }

    public OSDeviceState getTo() {
        return to;
    }

    @Override
    public String toString() {
        return from + " -> " + to;
    }
}
