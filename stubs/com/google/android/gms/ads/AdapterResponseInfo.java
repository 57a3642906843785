// Stand-in for AdMob's com.google.android.gms.ads.AdapterResponseInfo.
package com.google.android.gms.ads;

/**
 * Holds only the ad source id, unlike AdMob's.
 */
public class AdapterResponseInfo {
    private final String adSourceId;

    AdapterResponseInfo(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }
}
