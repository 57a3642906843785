// Stand-in for AdMob's banner view com.google.android.gms.ads.AdView: a placeholder "Ad" view that reports
// loaded (or no fill), then impression and paid event once on screen.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.AdStandIn;
import adstandin.BannerStandIn;

public class AdView extends BannerStandIn {
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private AdValue value;

    public AdView(Context context) {
        super(context, AdStandIn.ADMOB);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The unit id is ignored here; AdMob's AdView stores it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        // With no size set this stub loads at height 0, whereas AdMob's AdView throws
        // IllegalStateException.
        int heightPx = adSize == null ? 0 : Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density);
        loadBanner(heightPx, request.floor(), () -> {
            value = AdValue.ofSetting();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    @Override
    protected void onImpression() {
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(value);
        }
    }

    public void destroy() {
        clear();
    }
}
