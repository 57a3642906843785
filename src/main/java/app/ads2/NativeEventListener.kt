package app.ads2

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener

/**
 * Events of a shown AnyThink native ad: the impression comes with its price info.
 */
class NativeEventListener(
    val adapter: NativeAdapter
) : ATNativeEventListener {

    override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo) {
        adapter.notifyStarted()
        adapter.notifyInfo(AdPriceMapper.fromAdInfo(adInfo))
    }

    override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
        adapter.notifyClicked()
    }
}
