// Stand-in for the push SDK's permission observer (see OneSignal.java).
package com.onesignal;

public interface OSPermissionObserver {
    void onOSPermissionChanged(OSPermissionStateChanges stateChanges);
}
