// Stand-in for TradPlus's com.tradplus.ads.base.adapter.banner.TPBannerAdapter (base of a custom-network plug-in).
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPBannerAdapter extends TPBaseAdapter {
}
