// Stand-in for AdMob's com.google.android.gms.ads.AdLoadCallback (load result of the full-screen formats).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
