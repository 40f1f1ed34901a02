// Stand-in for the push SDK's subscription observer (see OneSignal.java).
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
