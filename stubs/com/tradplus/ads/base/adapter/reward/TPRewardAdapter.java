// Stand-in for TradPlus's com.tradplus.ads.base.adapter.reward.TPRewardAdapter (base of a custom-network plug-in).
package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPRewardAdapter extends TPBaseAdapter {
    public abstract boolean isReady();

    public abstract void showAd();
}
