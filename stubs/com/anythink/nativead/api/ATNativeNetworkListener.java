// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativeNetworkListener (native load results).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
