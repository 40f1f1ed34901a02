/*
 * Starts the Mobile Ads SDK with the given context; this is the only AdmobInterface implementation
 * shown.
 */
package com.syrorex.webapp.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

// Loaded by name from MyApplication when SwingVariable.IS_USE_ADMOB is on.
public class AdmobHandler implements AdmobInterface {

    @Override
    public void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
