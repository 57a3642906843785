// Stand-in for Facebook Audience Network's com.facebook.ads.MediaView: shows the placeholder "Ad" shape
// (used for both the main media and the icon).
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        addView(AdStandIn.placeholder(context, AdStandIn.FACEBOOK),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
