// Stand-in for TradPlus's com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter (base of a custom-network plug-in).
package com.tradplus.ads.base.adapter.interstitial;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPInterstitialAdapter extends TPBaseAdapter {
    public abstract boolean isReady();

    public abstract void showAd();
}
