// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAd (load and show: FullScreenAdStandIn).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    private InterstitialAd() {
    }

    /**
     * Context and unit id go unused here, unlike AdMob's load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(InterstitialAd::new, request, callback);
    }
}
