package app.ads2

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeNetworkListener

/**
 * Load results of an AnyThink native request for its adapter. The SDK's error codes are strings; a
 * missing or non-numeric one becomes 100.
 */
class NativeListener(
    val placementId: String,
    val adapter: NativeAdapter
) : ATNativeNetworkListener {

    override fun onNativeAdLoaded() {
        adapter.notifyLoaded()
    }

    override fun onNativeAdLoadFail(adError: AdError?) {
        val code = adError?.code?.toIntOrNull() ?: 100
        adapter.notifyError(code, adError?.desc)
    }
}
