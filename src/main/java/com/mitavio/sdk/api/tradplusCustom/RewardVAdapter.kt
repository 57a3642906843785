package com.mitavio.sdk.api.tradplusCustom

import android.content.Context
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.common.TPError

open class RewardVAdapter : TPRewardAdapter() {
    override fun getNetworkName(): String {
        return "V"
    }

    override fun getNetworkVersion(): String {
        return ""
    }

    /**
     * Each load reports one load failure with a fixed message to mLoadAdapterListener, so isReady is
     * always false.
     */
    override fun loadCustomAd(context: Context, userParams: MutableMap<String, Any>, tpParams: MutableMap<String?, String?>) {
        mLoadAdapterListener?.loadAdapterLoadFailed(TPError("Third-party network failed to provide an ad."))
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun showAd() {

    }

}
