// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativeAdView: a plain frame around a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
