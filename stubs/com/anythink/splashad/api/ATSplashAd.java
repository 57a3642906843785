// Stand-in for AnyThink/TopOn's com.anythink.splashad.api.ATSplashAd: a load answers on the main looper (loaded,
// or no fill per the AnyThink setting); show() puts the placeholder "Ad" into the container, reports the show
// (impression with its price), then takes it out again and reports the dismissal.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstandin.AdStandIn;

public class ATSplashAd {
    private ATSplashAdListener listener;
    private boolean ready;
    private ATAdInfo adInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        AdStandIn.load(AdStandIn.ANYTHINK, () -> {
            ready = true;
            adInfo = new ATAdInfo();
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        }, () -> {
            if (listener != null) {
                listener.onNoAdError(AdError.noFill());
            }
        });
    }

    /** Shows the ready ad in the container; without a ready ad nothing happens. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo shown = adInfo;
        View placeholder = AdStandIn.placeholder(activity, AdStandIn.ANYTHINK);
        if (container != null) {
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AdStandIn.post(() -> {
            if (listener != null) {
                listener.onAdShow(shown);
            }
        });
        AdStandIn.post(() -> {
            if (container != null) {
                container.removeView(placeholder);
            }
            if (listener != null) {
                listener.onAdDismiss(shown, new ATSplashAdExtraInfo());
            }
        });
    }
}
