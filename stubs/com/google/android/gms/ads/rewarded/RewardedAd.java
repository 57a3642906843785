// Stand-in for AdMob's com.google.android.gms.ads.rewarded.RewardedAd (only loaded by the app, never shown).
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class RewardedAd extends FullScreenAdStandIn {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(RewardedAd::new, request, callback);
    }
}
