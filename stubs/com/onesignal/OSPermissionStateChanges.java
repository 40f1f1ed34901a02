// Stand-in for the push SDK's permission change, which the stand-in never reports (see OneSignal.java).
package com.onesignal;

public class OSPermissionStateChanges {
}
