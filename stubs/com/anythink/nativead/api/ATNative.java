// Stand-in for AnyThink/TopOn's native loader com.anythink.nativead.api.ATNative: a request answers on the main
// looper (a stand-in native ad is kept, or no fill per the AnyThink setting); getNativeAd() hands it out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import adstandin.AdStandIn;

public class ATNative {
    private final Context context;
    private ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded != null);
    }

    public void makeAdRequest() {
        AdStandIn.load(AdStandIn.ANYTHINK, () -> {
            loaded = new NativeAd(context);
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(AdError.noFill());
            }
        });
    }

    /** The loaded ad, taken out of the loader (null when none is loaded). */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
