// Stand-in for AdMob's com.google.android.gms.ads.nativead.NativeAd: fixed headline/body/call-to-action texts
// and a placeholder icon; its impression and paid event are reported once a NativeAdView shows it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import adstandin.AdStandIn;

public class NativeAd {
    private AdListener adListener;
    private final AdValue value;
    private OnPaidEventListener paidListener;

    /** Made by the stand-in AdLoader with the value of its impression; its AdListener hears the impression. */
    public NativeAd(AdListener adListener, AdValue value) {
        this.adListener = adListener;
        this.value = value;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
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
        paidListener = null;
    }

    void reportImpression() {
        AdStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(value);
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
