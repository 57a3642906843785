package com.mitavio.sdk.api.tradplusCustom

import android.content.Context
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter
import com.tradplus.ads.base.common.TPError

open class NativeVAdapter : TPNativeAdapter() {
    override fun getNetworkName(): String {
        return "V"
    }

    override fun getNetworkVersion(): String {
        return ""
    }

    /**
     * Each load reports one load failure with a fixed message to mLoadAdapterListener, and requests
     * nothing else.
     */
    override fun loadCustomAd(context: Context, userParams: MutableMap<String, Any>, tpParams: MutableMap<String?, String?>) {
        mLoadAdapterListener?.loadAdapterLoadFailed(TPError("Third-party network failed to provide an ad."))
    }

    override fun clean() {
    }
}
