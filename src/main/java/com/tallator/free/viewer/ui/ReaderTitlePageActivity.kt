package com.tallator.free.viewer.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import ads.AdLoader2
import app.adrevenue.AdRevenueTracker
import app.adrevenue.AppOpenAdManager
import app.docs2.LocaleUtil
import app.docs2.ReportStats
import base.BaseActivity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.other.LanguageActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Title page between the splash and the first screen. It waits for the app-open ad: the best ad
 * ready in the load window (AppOpenAdManager) is shown, and when it closes, or when none was ready
 * in time, it goes on to the language screen on the first run (no language chosen yet) or to home,
 * passing on the data, type and "from" extra the app was opened with.
 */
class ReaderTitlePageActivity : BaseActivity() {
    private var routed = false

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.reader_title_page, null, false)
        return ViewBinding { view }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val result = MutableLiveData<AdLoader2<*>>()
        result.observe(this) { loader ->
            if (loader == null || !AppOpenAdManager.showAd(this, loader, OpenAdCallback())) route()
        }
        AppOpenAdManager.loadStartTime = System.currentTimeMillis()
        AppOpenAdManager.launchLoadTime = 0
        // Seconds spent waiting, reported when an ad is chosen.
        AppOpenAdManager.loadJob = lifecycleScope.launch {
            while (true) {
                delay(1000L)
                AppOpenAdManager.launchLoadTime++
            }
        }
        AppOpenAdManager.requestLoad(AppOpenAdManager.INSTANCE, AdRevenueTracker.Trigger.Interact, result, 0)
        AppOpenAdManager.timeoutJob = lifecycleScope.launch {
            // End of stage 1: the best ad ready by now is taken (this job is then cancelled).
            delay(STAGE_ONE_MS)
            AppOpenAdManager.loadAd("timeout [Stage1]")
            // End of stage 2 with no ad: the route goes on without one.
            delay(STAGE_TWO_MS)
            AppOpenAdManager.isLoadCompleted = true
            AppOpenAdManager.loadJob?.cancel()
            route()
        }
    }

    /** Starts the next screen once, however many ad callbacks arrive, and closes this one. */
    fun route() {
        if (routed || isFinishing) return
        routed = true
        val target = if (LocaleUtil.getAppLocale() == null) LanguageActivity::class.java else ReaderHomeActivity::class.java
        val next = Intent(this, target)
        val source = intent
        if (source != null) {
            val data = source.data
            if (data != null) {
                next.setDataAndType(data, source.type)
                next.addFlags(source.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                if ((source.flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                    next.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                }
            }
            source.getStringExtra("from")?.let { next.putExtra("from", it) }
        }
        startActivity(next)
        finish()
    }

    companion object {
        const val STAGE_ONE_MS = 4000L
        const val STAGE_TWO_MS = 5000L
    }

    /** The app-open ad's callbacks: the route goes on when the ad closes or is not shown. */
    inner class OpenAdCallback : ReportStats.ReportListener("ad_launch_screen_show", "ad_launch_screen_click", 1) {
        override fun onAdClosed() {
            route()
        }

        override fun onAdEvent(eventType: Int, state: ads.AdState, errorMsg: String?) {
            super.onAdEvent(eventType, state, errorMsg)
            route()
        }
    }
}
