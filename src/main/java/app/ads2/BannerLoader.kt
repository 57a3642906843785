/*
 * Builds and loads one adaptive banner into a BannerHolder, and turns the ad view's listener
 * events into holder calls. load replaces the holder's view, sizes it to the window width, wires
 * the banner and paid-event listeners, then requests an ad. The listener reports load, failure,
 * impression, click and close back to the holder.
 */
package app.ads2

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.paid.PaidEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerLoader(
    val adUnitId: String,
    val adHolder: BannerHolder,
    val context: Context,
    val windowContext: Context
) {

    fun load() {
        try {
            // Reset before the new view is created, so an impression that arrives before the
            // holder is marked ready is deferred by BannerListener.
            adHolder.ready = false
            adHolder.adView = AdView(context)

            // 根据设备密度计算自适应横幅大小
            val adView = adHolder.adView!!
            val wm = windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            // Width in dp, for example 1080 pixels at density 3.0 gives 360.
            val adWidth = (dm.widthPixels / dm.density).toInt()
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(windowContext, adWidth)
            adView.setAdSize(adSize)

            adHolder.adView!!.setAdUnitId(adUnitId)
            adHolder.adView!!.setAdListener(BannerListener(adHolder, adUnitId))
            adHolder.adView!!.setOnPaidEventListener(PaidEventListener(adHolder, adUnitId))

            // 通过AdMobAdapter传递自定义参数
            val ext = adHolder.rusd
            val extras = Bundle()
            // An empty value is not sent at all, which leaves the extras bundle empty.
            if (ext.isNotEmpty()) {
                extras.putString("rusd", ext)
            }

            val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()

            adHolder.adView!!.loadAd(adRequest)
        } catch (t: Throwable) {
            // Any failure while building or requesting the ad is reported through the holder
            // instead of being thrown.
            adHolder.reportError(-10007, "ERROR_LOAD_EXCEPTION")
        }
    }

    class BannerListener(
        val holder: BannerHolder,
        val adUnitId: String
    ) : AdListener() {

        var clicked = false

        override fun onAdLoaded() {
            holder.notifyLoaded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)

            // Records a loss only when the holder carries a positive revenue; the 1e-9 bound
            // treats tiny floating-point values as zero.
            if (holder.revenue > 1e-9) {
                MetricStore.addLoss(holder.revenue, adUnitId)
            }

            holder.reportError(error.code, error.message)
        }

        override fun onAdImpression() {
            super.onAdImpression()

            clicked = false
            // When the holder is not ready yet, the impression is only flagged for later.
            if (holder.ready) {
                holder.show()
            } else {
                holder.impressionPending = true
            }
        }

        override fun onAdClicked() {
            super.onAdClicked()

            clicked = true
            holder.onClicked()
        }

        override fun onAdOpened() {
            super.onAdOpened()

            // An open that follows onAdClicked was already reported, so onClicked runs once per
            // click. An open without a click still counts as one.
            if (!clicked) {
                holder.onClicked()
            }

            clicked = false
        }

        override fun onAdClosed() {
            super.onAdClosed()
            clicked = false
            holder.onClosed()
        }
    }
}
