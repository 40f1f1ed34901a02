/*
 * Checks the start-up state that MyApplication leaves in SwingSingleton and SwingVariable: the
 * guest fallback for the user, the saved notification switch, the server URL join, and ad setup.
 * Static values outlive a single test, so a test that changes one sets it back in finally.
 */
package com.syrorex.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.syrorex.webapp.admob.AdmobHandler;
import com.syrorex.webapp.application.MyApplication;
import com.syrorex.webapp.model.UserInfoModel;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Robolectric creates MyApplication from the manifest and runs its onCreate before each test;
// tests that need saved preferences or settings first run that start again.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * commit writes the preferences synchronously; onCreate then runs again, reads the new values
     * and builds the user that is returned.
     */
    private UserInfoModel startWith(String userId, String userDbId) {
        pref.edit().putString("user_id", userId).putString("user_db_id", userDbId).commit();
        app.onCreate();
        return SwingSingleton.getInstance().getUserInfoModel();
    }

    @Test
    public void startFromManifestHoldsGuestUserAndNoAds() {
        // Nothing is saved on this start, so the user falls back to the guest id with no database
        // id, ads stay off and the notification setting is on.
        UserInfoModel user = SwingSingleton.getInstance().getUserInfoModel();
        assertEquals("GUEST", user.getUserId());
        assertNull(user.getUserDbId());
        assertNull(SwingSingleton.getInstance().getAdmobInterface());
        assertTrue(SwingVariable.IS_NOTIFICATION_SETTING);
    }

    @Test
    public void savedUserIsKeptAndEmptyIdFallsBackToGuest() {
        UserInfoModel user = startWith("kim", "42");
        assertEquals("kim", user.getUserId());
        assertEquals("42", user.getUserDbId());

        // An empty saved user id counts as no user: the guest id is used and the saved database id
        // 42 is dropped.
        user = startWith("", "42");
        assertEquals("GUEST", user.getUserId());
        assertNull(user.getUserDbId());
    }

    @Test
    public void savedDisabledSettingKeepsPushOff() {
        pref.edit().putString("Notification_switch_data", "disabled").commit();
        app.onCreate();
        // Runs what start-up posted to the main looper, such as the push registration, before the
        // subscription is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SwingVariable.IS_NOTIFICATION_SETTING);
        assertFalse(OneSignal.getDeviceState().isSubscribed());
    }

    @Test
    public void serverUrlGetsExactlyOneSlash() {
        // A path with or without its leading slash gives the same URL: a/b and /a/b both become
        // the server plus /a/b.
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC + "/a/b", SwingVariable.getServerHttpUrl("a/b"));
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC + "/a/b", SwingVariable.getServerHttpUrl("/a/b"));
    }

    @Test
    public void startWithAdmobOnInitializesAds() {
        // IS_USE_ADMOB is static and outlives this test, so finally sets it back and clears the
        // stored handler even when an assertion fails.
        SwingVariable.IS_USE_ADMOB = true;
        try {
            app.onCreate();
            assertTrue(SwingSingleton.getInstance().getAdmobInterface() instanceof AdmobHandler);
            // getInitializedContext returns what initialize received, so being the same object as
            // app shows AdmobHandler was given the application.
            assertSame(app, MobileAds.getInitializedContext());
        } finally {
            SwingVariable.IS_USE_ADMOB = false;
            SwingSingleton.getInstance().setAdmobInterface(null);
        }
    }
}
