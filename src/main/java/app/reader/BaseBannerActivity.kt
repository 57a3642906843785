/*
 * Base for reader screens that show a rotating banner ad. loadBanner is gated by bannerReady: a
 * successful show clears the flag, destroys the previous ad and starts a job that only runs while
 * the screen is resumed. That job waits, sets the flag again and shows a refreshed banner, so
 * reloads chain while the screen stays visible. onResume re-opens the gate after a pause,
 * onAdOpened asks for a non-refresh load, and onDestroy tears down both the ad and the job.
 */
package app.reader

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.ads2.AdLoadRequest
import app.adrevenue.AdShowController
import app.docs2.ReportStats
import app.viewmodel.AppViewModel
import app.viewmodel.BaseActivity
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

abstract class BaseBannerActivity<VM : AppViewModel, VB : ViewBinding> : BaseActivity<VM, VB>() {
    /**
     * Starts true so the first onResume can load; it is false while a shown banner waits out its
     * interval.
     */
    var bannerReady = true
    var paused = false
    var bannerAd: AdLoadRequest? = null
    var loadJob: Job? = null

    abstract val banner: View
    abstract val bannerContainer: FrameLayout

    val adListener: ReportStats.ReportListener =
        object : ReportStats.ReportListener("ad_read_page_show", "ad_read_page_click", 3) {
            override fun onAdOpened() {
                loadBanner(false)
            }

            override fun onLoadFailed(reason: String?) {
                super.onLoadFailed(reason)

                // On a failed load the banner view is made visible, and any exception from
                // touching it is ignored.
                try {
                    banner.visibility = View.VISIBLE
                } catch (th: Throwable) {
                }
            }
        }

    private fun loadBanner(refresh: Boolean) {
        if (!bannerReady) return

        // The pending reload is cancelled before every attempt. If showBanner returns null, no new
        // job is started, so the next load waits for onResume or onAdOpened.
        loadJob?.cancel()

        val ad = AdShowController.showBanner(
            this@BaseBannerActivity,
            bannerContainer,
            "read_page_banner",
            refresh,
            adListener,
        )

        val ad2 = bannerAd

        when {
            ad != null -> {
                bannerReady = false
                ad2?.destroy()
                bannerAd = ad
                // allow the next banner load after 30 seconds
                loadJob = lifecycleScope.launchWhenResumed {
                    delay(0x7530)
                    bannerReady = true
                    loadBanner(true)
                }
            }
        }
    }

    /** The readers' view hooks, run in this order once the content view is set. */
    open fun initViews() {}

    open fun setupView(savedInstanceState: Bundle?) {}

    open fun setupListeners(savedInstanceState: Bundle?) {}

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initViews()
        setupView(savedInstanceState)
        setupListeners(savedInstanceState)
    }

    fun destroyBanner() {
        try {
            bannerContainer.removeAllViews()
            bannerAd?.destroy()
            bannerAd = null
            loadJob?.cancel()
            loadJob = null
        } catch (th: Throwable) { }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBanner()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // A pause can leave the gate closed while its job is suspended; clearing it here lets the
        // load on resume go through at once.
        if (paused) {
            bannerReady = true
            paused = false
        }
        loadBanner(true)
    }
}
