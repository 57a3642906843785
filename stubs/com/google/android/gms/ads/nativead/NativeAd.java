// Stand-in for AdMob's com.google.android.gms.ads.nativead.NativeAd: fixed headline/body/call-to-action texts
// and a placeholder icon; its impression is reported once a NativeAdView shows it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import adstandin.AdStandIn;

public class NativeAd {
    private AdListener adListener;

    /** Made by the stand-in AdLoader; its AdListener hears the impression. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "AdMob stand-in ad";
    }

    public String getBody() {
        return "A placeholder native ad from the AdMob stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return AdStandIn.shape(AdStandIn.ADMOB);
            }
        };
    }

    public void destroy() {
        adListener = null;
    }

    void reportImpression() {
        AdStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
        });
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
