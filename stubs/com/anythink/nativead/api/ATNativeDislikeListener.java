// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativeDislikeListener (the ad's close button; the
// stand-in ads have none, so it is never called).
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
