// Stand-in for the Google Mobile Ads SDK (AdMob) entry point com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to start: the stand-in needs no initialisation, so it is ready at once. */
    public static void initialize(Context context) {
    }
}
