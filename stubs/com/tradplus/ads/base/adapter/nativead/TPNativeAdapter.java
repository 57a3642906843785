// Stand-in for TradPlus's com.tradplus.ads.base.adapter.nativead.TPNativeAdapter (base of a custom-network plug-in).
package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPNativeAdapter extends TPBaseAdapter {
}
