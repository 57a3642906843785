// Stand-in for TradPlus's com.tradplus.ads.base.adapter.splash.TPSplashAdapter (base of a custom-network plug-in).
package com.tradplus.ads.base.adapter.splash;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPSplashAdapter extends TPBaseAdapter {
    public abstract boolean isReady();

    public abstract void showAd();
}
