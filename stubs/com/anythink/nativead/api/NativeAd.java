// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.NativeAd: a self-rendered ad (not express) whose
// material has fixed texts and placeholder icon/media views; preparing its views shows it (impression with price).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;

import adstandin.AdStandIn;

public class NativeAd {
    private final ATNativeMaterial material;
    private final ATAdInfo adInfo = new ATAdInfo();
    private ATNativeEventListener eventListener;

    NativeAd(Context context) {
        material = new ATNativeMaterial(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts the app's self-rendered view into the ad view, unless it is already placed. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView != null && selfRenderView.getParent() == null) {
            adView.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        AdStandIn.post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(adView, adInfo);
            }
        });
    }

    public void destory() {
        eventListener = null;
    }
}
