/*
 * A timed hand-off with no view of its own: the main looper runs the delayed step once, and the
 * only data carried across is the push_data string.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syrorex.webapp.system.resource.SwingVariable;

// The launcher: opens WebActivity after SwingVariable.SPLASH_TIMEOUT, passing on any push.
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent intent = new Intent(this, WebActivity.class);
            // Read when the delay ends, from the intent that started Splash; without push_data,
            // WebActivity starts with no extra and shows no dialog.
            String pushData = getIntent().getStringExtra("push_data");
            if (pushData != null) {
                intent.putExtra("push_data", pushData);
            }
            startActivity(intent);
            // Finishing removes Splash, so Back from WebActivity does not return to it.
            finish();
        }, SwingVariable.SPLASH_TIMEOUT);
    }
}
