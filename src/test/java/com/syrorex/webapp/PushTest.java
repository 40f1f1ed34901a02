/*
 * Drives the push paths end to end: launch through Splash to WebActivity, the token POST once the
 * subscription turns on, foreground pushes shown as a dialog or a system notification, and tapped
 * pushes. The local server records each request into a queue as method, URI and body, and a test
 * polls the queue with a timeout either to wait for the background POST or to show that none came.
 * The server URL, the foreground flag and the singleton's WebActivity are statics, so they are set
 * for each test and restored after it.
 */
package com.syrorex.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.application.MyApplication;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Pushes through the push stand-in's entries, into the app that Robolectric started from the
// manifest. The web server is a listener of the test's own on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Filled on the server's threads and read on the test thread; a blocking queue lets poll wait
     * for a request.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    /**
     * Read when the test object is built, before startServer replaces it, so stopServer can put
     * the original back.
     */
    private final String shippedServer = SwingVariable.WEBVIEW_LOAD_SRC;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks any free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Length -1 sends the 200 with no body, which completes the response so the client's
            // getResponseCode returns.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Both the WebView URL and getServerHttpUrl build on this value, so the token POST lands
        // on this listener.
        SwingVariable.WEBVIEW_LOAD_SRC = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        SwingVariable.WEBVIEW_LOAD_SRC = shippedServer;
        SwingVariable.IS_SHOW_FOREGROUND = true;
        SwingSingleton.getInstance().setWebActivity(null);
    }

    // The next activity started, checked to be the given one with the push's title and body.
    private JSONObject startedWithPush(Class<?> activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        JSONObject pushData = new JSONObject(next.getStringExtra("push_data"));
        assertEquals("Sale", pushData.getString("title"));
        assertEquals("Today only", pushData.getString("body"));
        return pushData;
    }

    private static String latestDialogMessage() {
        // The most recent dialog is the one WebActivity.setPushData showed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void launchShowsSplashThenWebScreenWithAnyPush() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("push_data", "{\"body\":\"Today only\"}");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Moving the main looper's clock forward by SPLASH_TIMEOUT runs Splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(SwingVariable.SPLASH_TIMEOUT, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        // setup runs the lifecycle through resume, so onCreate loads the URL, registers the
        // activity and shows the dialog for the carried extra.
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, next).setup();
        ViewGroup content = web.get().findViewById(android.R.id.content);
        // onCreate sets the WebView itself as the content view, so it is the content frame's only
        // child.
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertEquals("Today only", latestDialogMessage());
        assertSame(web.get(), SwingSingleton.getInstance().getWebActivity());
        // Destroying clears the singleton because it still points at this activity.
        web.destroy();
        assertNull(SwingSingleton.getInstance().getWebActivity());
    }

    // The token goes to the server on each turn from unsubscribed to subscribed, never while
    // it is null; SwingVariable.disablePush and enablePush switch the subscription.
    @Test
    public void deviceIsRegisteredOnceTheSubscriptionTurnsOn() throws Exception {
        // Registration is only posted by start-up, so no POST can have gone out yet; the 300 ms
        // poll confirms it.
        app.onCreate();
        assertNull(posts.poll(300, TimeUnit.MILLISECONDS));
        // Idling runs the posted registration, which turns the subscription on and triggers the
        // background POST.
        shadowOf(Looper.getMainLooper()).idle();
        String token = OneSignal.getDeviceState().getUserId();
        // The body is the form that updateDeviceTokenOperation built for the guest user and this
        // token.
        assertEquals("POST /device_token/update app_id=YOUR_SWING2APP_APP_ID&user_id=GUEST&device_token=" + token,
                posts.poll(5, TimeUnit.SECONDS));

        SwingVariable.disablePush(app);
        assertEquals("disabled", pref.getString("Notification_switch_data", null));
        assertFalse(SwingVariable.IS_NOTIFICATION_SETTING);
        // Turning push off writes disabled and sends nothing to the server.
        assertNull(posts.poll(300, TimeUnit.MILLISECONDS));
        SwingVariable.enablePush(app);
        assertEquals("enabled", pref.getString("Notification_switch_data", null));
        assertTrue(SwingVariable.IS_NOTIFICATION_SETTING);
        // Turning it back on is again a change from unsubscribed to subscribed, so a second POST
        // arrives.
        assertNotNull(posts.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void foregroundPushIsHandledInApp() throws Exception {
        // With no WebActivity open, the foreground push starts Splash carrying the payload.
        OneSignal.receivePush("Sale", "Today only", null);
        startedWithPush(Splash.class);

        // Once a WebActivity is live, the same push ends in its dialog, and no system notification
        // is posted.
        Robolectric.buildActivity(WebActivity.class).setup();
        OneSignal.receivePush("Sale", "Today only", null);
        // runPushNotification posts the dialog to the main looper, so the looper must idle before
        // the dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Today only", latestDialogMessage());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void foregroundPushShowsSystemNotificationWhenNotHandledInApp() {
        // With IS_SHOW_FOREGROUND off, the app leaves the push to show as a system notification,
        // and no activity starts.
        SwingVariable.IS_SHOW_FOREGROUND = false;
        OneSignal.receivePush("Sale", "Today only", null);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappedPushOpensSplashOrTheLiveWebScreen() throws Exception {
        // The extra url key travels inside the payload and comes back in push_data.
        JSONObject payload = new JSONObject().put("url", "/news/1");
        OneSignal.openPush("Sale", "Today only", payload);
        assertEquals("/news/1", startedWithPush(Splash.class).getString("url"));

        Robolectric.buildActivity(WebActivity.class).setup();
        OneSignal.openPush("Sale", "Today only", payload);
        // With a WebActivity live, the tap starts WebActivity instead of Splash, and the push's
        // dialog is shown.
        startedWithPush(WebActivity.class);
        assertEquals("Today only", latestDialogMessage());
    }
}
