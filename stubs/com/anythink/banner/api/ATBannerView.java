// Stand-in for AnyThink/TopOn's banner view com.anythink.banner.api.ATBannerView: a placeholder "Ad" view that
// reports loaded (or no fill), then the show (impression with its price) once on screen.
package com.anythink.banner.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import adstandin.AdStandIn;
import adstandin.BannerStandIn;

public class ATBannerView extends BannerStandIn {
    private ATBannerExListener listener;
    private boolean ready;
    private ATAdInfo adInfo;

    public ATBannerView(Context context) {
        super(context, AdStandIn.ANYTHINK);
    }

    /**
     * The placement id is ignored in this stub, while AnyThink's banner loads the placement it
     * names.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void loadAd() {
        loadBanner(0, 0, () -> {
            ready = true;
            adInfo = new ATAdInfo();
            if (listener != null) {
                listener.onBannerLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onBannerFailed(AdError.noFill());
            }
        });
    }

    @Override
    protected void onImpression() {
        if (listener != null) {
            listener.onBannerShow(adInfo);
        }
    }

    public void destroy() {
        ready = false;
        clear();
    }
}
