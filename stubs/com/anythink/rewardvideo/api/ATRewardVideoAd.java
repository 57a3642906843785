// Stand-in for AnyThink/TopOn's com.anythink.rewardvideo.api.ATRewardVideoAd (only loaded by the app, never
// shown): a load answers on the main looper, loaded or no fill per the AnyThink setting.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import adstandin.AdStandIn;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        AdStandIn.load(AdStandIn.ANYTHINK, () -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(AdError.noFill());
            }
        });
    }
}
