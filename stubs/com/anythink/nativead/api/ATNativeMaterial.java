// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativeMaterial: fixed texts, placeholder icon and
// media views, no image URLs.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import adstandin.AdStandIn;

public class ATNativeMaterial {
    private final Context context;

    ATNativeMaterial(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "TopOn stand-in ad";
    }

    public String getDescriptionText() {
        return "A placeholder native ad from the TopOn stand-in.";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public View getAdIconView() {
        return AdStandIn.placeholder(context, AdStandIn.ANYTHINK);
    }

    /**
     * Always null in this stub, where AnyThink gives the ad's icon image URL.
     */
    public String getIconImageUrl() {
        return null;
    }

    public View getAdMediaView(Object... args) {
        return AdStandIn.placeholder(context, AdStandIn.ANYTHINK);
    }

    public String getMainImageUrl() {
        return null;
    }
}
