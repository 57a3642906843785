// Stand-in for AdMob's com.google.android.gms.ads.nativead.NativeAdView: a plain frame around the asset views
// the app binds; setting the ad counts as showing it (impression).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    /** The stand-in draws no AdChoices overlay. */
    public View getAdChoicesView() {
        return null;
    }

    public void setNativeAd(NativeAd ad) {
        if (ad != nativeAd && ad != null) {
            ad.reportImpression();
        }
        nativeAd = ad;
    }
}
