// Stand-in for TradPlus's com.tradplus.ads.base.adapter.TPLoadAdapterListener (load results of a plug-in).
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.common.TPError;

public interface TPLoadAdapterListener {
    void loadAdapterLoadFailed(TPError error);
}
