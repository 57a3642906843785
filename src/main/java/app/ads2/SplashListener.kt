/*
 * Passes each AnyThink splash callback to its SplashAdapter as a load, error, start, price, click
 * or dismiss notice.
 */
package app.ads2

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

/**
 * Events of an AnyThink splash ad for its adapter; the show comes with its price info.
 */
class SplashListener(
    val placementId: String,
    val adapter: SplashAdapter
) : ATSplashAdListener {

    override fun onAdLoaded(isTimeout: Boolean) {
        adapter.notifyLoaded()
    }

    override fun onAdLoadTimeout() {
        // A timeout is reported with its own fixed code, whatever the SDK gives.
        adapter.notifyError(-10004, "ERROR_LOAD_TIME_OUT")
    }

    override fun onNoAdError(adError: AdError?) {
        // An SDK code such as "4001" is passed as 4001; a null or non-numeric code becomes 100.
        adapter.notifyError(adError?.code?.toIntOrNull() ?: 100, adError?.desc)
    }

    override fun onAdShow(adInfo: ATAdInfo) {
        // Start goes out before the price info taken from the same adInfo.
        adapter.notifyStarted()
        adapter.notifyInfo(AdPriceMapper.fromAdInfo(adInfo))
    }

    override fun onAdClick(adInfo: ATAdInfo?) {
        adapter.notifyClicked()
    }

    override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        adapter.notifyDismissed()
    }
}
