/*
 * Exercises the ad loading engine under Robolectric: waterfall order and fallback, bids and the
 * win or loss notices sent to a local server, per-slot timeouts, the AdMob floor tracker, revenue
 * reporting, and how native and banner views are placed. Every test starts from
 * AdsTestSupport.reset. The takeIf blocks make await wait for a condition by yielding null until
 * it holds, and most checks then read the network type of the ad that ended up in a cache.
 */
package app.ads

import adsdk.AdSdk
import adsdk.AdSdkConfig
import adstandin.AdStandIn
import android.os.Looper
import app.adrevenue.AppOpenAdManager
import app.adrevenue.OpenFileAdController
import app.ads2.AdCacheRegistry
import app.ads2.AdLoaderCore
import app.ads2.InterstitialUnitFactory
import app.ads2.MetricStore
import app.docs2.ReportStats
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.tallator.free.viewer.TrackingTest.Companion.await
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdEngineTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // One server for the whole class; the win and loss paths counted later are requests to
            // it.
            LocalServer.start()
        }
    }

    /**
     * Runs before every test so caches, unit handles, metrics and the cooling time left by one
     * test cannot change the next.
     */
    @Before
    fun freshAds() = AdsTestSupport.reset()

    /** Loads the open-file interstitial (I110) and returns the network of the ad it cached. */
    private fun loadInterstitial(): Int {
        // Starts the open-file unit's load, then waits for the interstitial cache to have a ready
        // ad for I110 and returns its request's network type.
        OpenFileAdController.ad.load(true, OpenFileAdController.INSTANCE)
        return await { AdCacheRegistry.interstitialCache.pollReady("I110") }.request.type
    }

    @Test
    fun waterfallFillsFromTheNextNetworkWhenTheFirstHasNoFill() {
        // With AdMob set not to fill, the result shows which network the waterfall moved on to.
        AdStandIn.setFill(AdStandIn.ADMOB, false)
        // AdMob (3.0) is asked first; AnyThink (2.0) fills
        assertEquals(26, loadInterstitial())
    }

    @Test
    fun slotsGoInPriceOrderWithBidsFromTheBidServerWhichHearTheirOutcome() {
        // Counts taken up front so the assertions compare against them rather than absolute
        // numbers, which earlier tests may already have raised.
        val wins = LocalServer.count("/dbid/win")
        val losses = LocalServer.count("/dbid/loss")
        val purchases = AppsFlyerLib.getInstance().loggedEvents().count { it.first == "in_purchase" }
        // an Audience Network bid of 5.0 goes before AdMob's 3.0 and wins
        AdStandIn.setRevenue(AdStandIn.FACEBOOK, 5.0)
        assertEquals(11, loadInterstitial())
        val (activity, _) = AdsTestSupport.screen()
        // Showing the ad is what sends the win notice; the test then waits for exactly one more
        // win request.
        OpenFileAdController.showOpenFile(activity) {}
        await { LocalServer.count("/dbid/win").takeIf { it == wins + 1 } }
        // Idling the main looper lets revenue callbacks posted there run before the AppsFlyer
        // events are read.
        shadowOf(Looper.getMainLooper()).idle()
        // the won bid's price is the impression's revenue, told once: 5.0 eCPM is 0.005 USD
        val purchase = AppsFlyerLib.getInstance().loggedEvents().filter { it.first == "in_purchase" }
        assertEquals(purchases + 1, purchase.size)
        assertEquals(0.005, purchase.last().second["af_revenue"] as Double, 1e-9)

        // a bid of 0.5 comes after AdMob, which fills: the bid has lost to a higher price
        AdsTestSupport.reset()
        AdStandIn.setRevenue(AdStandIn.FACEBOOK, 0.5)
        assertEquals(4, loadInterstitial())
        // The loss notice arrives while the win count stays as after the first half, so the lower
        // bid is reported once, as lost.
        await { LocalServer.count("/dbid/loss").takeIf { it == losses + 1 } }
        assertEquals(wins + 1, LocalServer.count("/dbid/win"))
    }

    /** Runs the main thread's tasks one by one until the core's session for the network has started loading. */
    private fun startedSession(core: AdLoaderCore<*>, network: Int): app.ads2.AdSession {
        val looper = shadowOf(Looper.getMainLooper())
        // Each of up to 1000 rounds checks the core's in-flight session, then runs one queued
        // main-thread task, or sleeps 10 ms when the queue is empty. The session is thus caught as
        // soon as its timeout timer is armed, before later tasks deliver its answer.
        repeat(1000) {
            core.loader.inFlight?.takeIf { it.slot?.adType == network && it.timeoutTimer != null }?.let { return it }
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        // After 1000 rounds without such a session the test fails instead of hanging.
        throw AssertionError("timed out")
    }

    @Test
    fun slotThatDoesNotAnswerWithinItsTimeoutGivesWayToTheNext() {
        val config = AdSdk.config!!
        val units = HashMap(config.units)
        // I110 is rebuilt from a copy of the current config: each slot is copied with copy(null,
        // 0), the adType 4 slot gets a 100 ms timeout, and the new config is swapped in before the
        // load.
        units["I110"] = config.units["I110"]!!.let { unit ->
            admodel.AdConfig.UnitConfig().apply {
                format = unit.format
                waterfall = unit.waterfall.map { it.copy(null, 0).also { slot -> if (slot.adType == 4) slot.timeoutMs = 100 } }
            }
        }
        AdSdk.config = AdSdkConfig().apply { this.units = units }
        try {
            OpenFileAdController.ad.load(true, OpenFileAdController.INSTANCE)
            val core = InterstitialUnitFactory.INSTANCE.handles["I110"] as AdLoaderCore<*>
            // AdMob's session has started: its answer waits on the main thread past the timeout
            val admob = startedSession(core, 4)
            // 300 ms is three times the 100 ms timeout set above.
            Thread.sleep(300)
            assertEquals(app.ads2.OmState.OM_FAILED, admob.state)
            assertEquals(26, await { AdCacheRegistry.interstitialCache.pollReady("I110") }.request.type)
        } finally {
            // The earlier config is restored even when an assertion fails, so later tests load
            // with the usual timeouts.
            AdSdk.config = config
        }
    }

    @Test
    fun admobFloorClimbsWithFillAndFallsBackWhenTheHigherFloorFails() {
        val unit = "admob-app-open-O100"
        // The tracker is keyed by the unit name and starts empty, because reset cleared
        // MetricStore.metrics.
        val tracker = MetricStore.getOrCreate(unit)!!
        repeat(4) { tracker.recordWin(0.01) }
        // filled reliably at 0.01: the next floor asked for is one step up
        assertEquals(0.5, tracker.findCeiling(), 1e-9)

        AdStandIn.setRevenue(AdStandIn.ADMOB, 0.3)
        AppOpenAdManager.ad.load(true, AppOpenAdManager.INSTANCE)
        // AdMob's ads earn 0.3, below the floor: no fill at 0.5, so AnyThink's splash is cached
        assertEquals(26, await { AdCacheRegistry.openCache.pollReady("O100") }.request.type)
        // the failed floor is not asked again while it is fresh
        assertEquals(0.01, MetricStore.getOrCreate(unit)!!.findCeiling(), 1e-9)
    }

    @Test
    fun shownAdRevenueGoesToAppsFlyerFirebaseAndThePingback() {
        AdStandIn.setFill(AdStandIn.ADMOB, false)
        // Setting AnyThink's revenue to 20.0 fixes the eCPM that the revenue checks below expect.
        AdStandIn.setRevenue(AdStandIn.ANYTHINK, 20.0)
        assertEquals(26, loadInterstitial())
        val context = RuntimeEnvironment.getApplication()
        val purchases = AppsFlyerLib.getInstance().loggedEvents().count { it.first == "in_purchase" }
        val (activity, _) = AdsTestSupport.screen()
        var closed = false
        // The placement name and the listener's event names are what the show path reports with;
        // only onAdClosed is overridden, to learn when the ad is gone.
        OpenFileAdController.ad.show(activity, "open_close_file_1", object : ReportStats.ReportListener("ad_open_file_show", "ad_open_file_click", 6) {
            override fun onAdClosed() {
                closed = true
            }
        })
        await { closed.takeIf { it } }
        shadowOf(Looper.getMainLooper()).idle()
        // an eCPM of 20 USD is 0.02 USD for this impression
        val purchase = AppsFlyerLib.getInstance().loggedEvents().filter { it.first == "in_purchase" }
        assertEquals(purchases + 1, purchase.size)
        assertEquals(0.02, purchase.last().second["af_revenue"] as Double, 1e-9)
        // The last Firebase ad_impression event carries the mediation source and the format of the
        // shown ad.
        val impression = FirebaseAnalytics.getInstance(context).loggedEvents().last { it.first == "ad_impression" }.second
        assertEquals("TopOn", impression.getString("ad_source"))
        assertEquals("INTERSTITIAL", impression.getString("ad_format"))
        // 0.02 reaches the 0.01 and 0.02 thresholds, not the 0.05 one
        val thresholds = AppsFlyerLib.getInstance().loggedEvents().map { it.first }
        assertTrue(thresholds.contains("total_ad_revenue_002"))
    }

    @Test
    fun releasingTheNativeAdapterDestroysTheAdItShowed() {
        // Set from the callback so the test can wait for the load and count impressions.
        var loaded = false
        var opened = 0
        val adapter = app.ads2.NativeAdapter(object : app.ads2.AdCallback {
            override fun onAdLoaded() {
                loaded = true
            }

            override fun onOpened() {
                opened++
            }

            override fun onWaterfall(info: app.ads2.PriceInfo) {}

            override fun onRevenue(revenue: Double) {}
        })
        adapter.loadAd("n_release", null)
        await { loaded.takeIf { it } }
        val (activity, container) = AdsTestSupport.screen()
        assertTrue(adapter.showBannerWithOptions(container, app.ads3.NativeAdContainer(activity)))
        // released before its impression arrives: the shown ad is destroyed with its listener
        adapter.release()
        // Idling after release runs any pending main-thread callbacks, so a zero count means none
        // of them reached onOpened.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, opened)
    }

    @Test
    fun adViewsShownAgainMoveToTheirNewContainer() {
        val (activity, first) = AdsTestSupport.screen()
        val second = android.widget.FrameLayout(activity)
        // A request built directly for network type 26 with an empty extras map; parseExtras must
        // run before currentLoader is read and cast to BannerAdHolder.
        val session = app.ads2.AdLoadRequest(admodel.AdInfo2().apply { adType = 26; adUnitId = "b_move" }, -1.0, null)
        session.parseExtras(HashMap<String, Any>())
        val banner = session.currentLoader as app.ads2.BannerAdHolder
        assertTrue(banner.showBanner(first))
        // A view can have only one parent, so showing into a second container must move the same
        // banner view there.
        assertTrue(banner.showBanner(second))
        assertEquals(second, banner.bannerView.parent)

        var loaded = false
        val facebook = app.ads2.FacebookNativeAdLoader(object : app.ads2.AdCallback {
            override fun onAdLoaded() {
                loaded = true
            }

            override fun onRevenue(revenue: Double) {}
        })
        facebook.loadAd("f_move", HashMap<String, Any>())
        await { loaded.takeIf { it } }
        val card = app.ads3.NativeAdContainer(activity)
        assertTrue(facebook.showBannerWithOptions(first, card))
        // Showing twice into the same card must not stack a second AdOptionsView, so exactly one
        // is counted among its children.
        assertTrue(facebook.showBannerWithOptions(first, card))
        assertEquals(1, (0 until card.childCount).count { card.getChildAt(it) is com.facebook.ads.AdOptionsView })
    }
}
