// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd: registering its views shows it (impression).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import adstandin.AdStandIn;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        AdStandIn.post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
    }
}
