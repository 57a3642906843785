// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError; the stand-in loads fail only with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
    }

    /** The error a stand-in load answers with when its setting says no fill (AdMob's code 3). */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null);
    }
}
