package com.mitavio.sdk.api.tradplusCustom

import android.content.Context
import android.support.v4.media.d_2
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter

open class InterstitialVAdapter : TPInterstitialAdapter() {
    override fun getNetworkName(): String {
        return "V"
    }

    override fun getNetworkVersion(): String {
        return ""
    }

    /**
     * Each load makes one d_2.r call with a fixed message and mLoadAdapterListener, so isReady is
     * always false.
     */
    override fun loadCustomAd(context: Context, userParams: MutableMap<String, Any>, tpParams: MutableMap<String?, String?>) {
        d_2.r("Third-party network failed to provide an ad.", mLoadAdapterListener)
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun showAd() {

    }
}
