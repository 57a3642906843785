// Stand-in for AdMob's com.google.android.gms.ads.nativead.MediaView: shows the placeholder "Ad" shape.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        // A fixed placeholder, not the ad's media as in AdMob.
        addView(AdStandIn.placeholder(context, AdStandIn.ADMOB),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
