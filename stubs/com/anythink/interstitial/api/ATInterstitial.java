// Stand-in for AnyThink/TopOn's com.anythink.interstitial.api.ATInterstitial: a load answers on the main looper
// (loaded, or no fill per the AnyThink setting); show() reports the show (impression with its price), then close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstandin.AdStandIn;

public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean ready;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        AdStandIn.load(AdStandIn.ANYTHINK, () -> {
            ready = true;
            adInfo = new ATAdInfo();
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(AdError.noFill());
            }
        });
    }

    /** Shows the ready ad; without one nothing happens. */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo shown = adInfo;
        AdStandIn.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(shown);
            }
        });
        AdStandIn.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdClose(shown);
            }
        });
    }
}
