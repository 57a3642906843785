// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativeImageView: nothing is fetched, any image
// shows as the placeholder shape.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

import adstandin.AdStandIn;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setImageDrawable(AdStandIn.shape(AdStandIn.ANYTHINK));
    }
}
