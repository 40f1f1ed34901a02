// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it only keeps the context
// that it was initialized with and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static Context initializedContext;

    public static void initialize(Context context) {
        initializedContext = context;
    }

    /**
     * MobileAds itself has no such getter.
     */
    public static Context getInitializedContext() {
        return initializedContext;
    }
}
