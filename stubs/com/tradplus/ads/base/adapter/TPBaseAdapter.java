// Stand-in for TradPlus's custom-network adapter base com.tradplus.ads.base.adapter.TPBaseAdapter (the parts the
// app's TradPlus plug-ins override or use).
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.Map;

public abstract class TPBaseAdapter {
    protected TPLoadAdapterListener mLoadAdapterListener;

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract void loadCustomAd(Context context, Map<String, Object> userParams, Map<String, String> tpParams);

    public void clean() {
    }
}
