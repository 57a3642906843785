/*
 * Drives the app's ad placements end to end under Robolectric. Real activities, or a bare
 * AdsTestSupport screen, host the ads while the placement code is called as the app calls it; the
 * tests check what appears on screen, which activity starts, when the caller's continuation runs
 * and what revenue is logged. State is reset before each test, and a local server is started once
 * for the class.
 */
package app.ads

import ads.AdHelper
import ads.AdLoader2
import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.test.core.app.ApplicationProvider
import app.ui.bindings.ActivityBinding
import com.tallator.free.viewer.testing.StorageAccess
import com.tallator.free.viewer.ui.ReaderHomeActivity
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.adrevenue.AdPlacementShower
import app.adrevenue.AdRevenueTracker
import app.adrevenue.AdShowController
import app.adrevenue.AppOpenAdManager
import app.adrevenue.NativeAdViewFactory
import app.adrevenue.OpenFileAdController
import app.ads2.AdCacheRegistry
import app.docs2.AppLifecycleHandler
import app.docs2.ReportStats
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.tallator.free.viewer.ui.other.NativeAdOpenActivity
import com.tallator.free.viewer.ui.other.NativeInterActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.tallator.free.viewer.TrackingTest.Companion.await
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPlacementsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    @Before
    fun freshAds() = AdsTestSupport.reset()

    @Test
    fun homeBannerAppearsInItsContainerOnceLoaded() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both are set before the home activity is built, because setup() runs its creation at
        // once.
        StorageAccess.grant(app)
        AppPrefs.mmkv()!!.encode("key_main_route_end", true)
        val home = Robolectric.buildActivity(ReaderHomeActivity::class.java).setup().get()
        val container = home.getBinding<ActivityBinding>().adContainer
        // Waits until the container has a first child, which must be an AdView.
        assertTrue(await { container.getChildAt(0) } is AdView)
    }

    @Test
    fun openFileAdShowsBeforeTheDocumentAndTheNextWithinTheCoolingTimeOpensAtOnce() {
        val (activity, _) = AdsTestSupport.screen()
        // Loads the open-file ad and waits for adInfo, so the first show has an ad ready.
        OpenFileAdController.ad.load(true, OpenFileAdController.INSTANCE)
        await { OpenFileAdController.ad.adInfo }
        var opened = 0
        OpenFileAdController.showOpenFile(activity) { opened++ }
        // The continuation has not run when showOpenFile returns; the test then waits for it to
        // run once.
        assertEquals(0, opened)
        await { opened.takeIf { it == 1 } }
        // Showing the ad starts the cooling time that the second call runs into.
        assertTrue(AdRevenueTracker.isMoneCooling())
        // an ad is ready again, but the cooling time holds it back
        await { OpenFileAdController.ad.adInfo }
        OpenFileAdController.showOpenFile(activity) { opened++ }
        // The second continuation ran synchronously, without an ad being shown.
        assertEquals(2, opened)
    }

    @Test
    fun nativeAdBiddingHigherIsShownFullScreenAndTheReaderClosesAfterIt() {
        val (activity, _) = AdsTestSupport.screen()
        // With the native placement's ad loaded, showOpenFile starts an activity instead of
        // showing in place; the test reads that intent from the shadow.
        AdPlacementShower.ad.load(true, AdPlacementShower.INSTANCE)
        await { AdPlacementShower.ad.adInfo }
        var closed = false
        OpenFileAdController.showOpenFile(activity) { closed = true }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NativeInterActivity::class.java.name, started.component!!.className)
        // The started intent is replayed into a real NativeInterActivity so its content and its
        // finish can be checked.
        val screen = Robolectric.buildActivity(NativeInterActivity::class.java, started).setup()
        val card = await { (screen.get().binding as app.ui.bindings.NativeInterBinding).adContainer.getChildAt(0) as? NativeAdView }
        assertEquals("AdMob stand-in ad", card.findViewById<TextView>(com.tallator.free.viewer.documentreader.R.id.bc).text)
        // The continuation is held until the native screen finishes, then runs.
        assertEquals(false, closed)
        screen.get().finish()
        assertTrue(closed)
    }

    @Test
    fun nativeCardIsShownInTheFileListAndLogsItsRevenue() {
        val (activity, row) = AdsTestSupport.screen()
        val purchases = AppsFlyerLib.getInstance().loggedEvents().count { it.first == "in_purchase" }
        var shown = false
        val listener = object : ReportStats.ReportListener("ad_filelist_show", "ad_filelist_click", 2) {
            override fun reload() {
                AdPlacementShower.showNativeAd(AdPlacementShower.adCache, activity, row, NativeAdViewFactory(activity), "filelist", this)
            }

            // The test waits on onLoadFailed; super still runs the listener's own handling first.
            override fun onLoadFailed(s: String?) {
                super.onLoadFailed(s)
                shown = true
            }
        }
        AdPlacementShower.adCache.load(true, AdPlacementShower.INSTANCE)
        // With nothing cached yet showNativeAd returns null; reload, when called, repeats the same
        // call into row.
        assertNull(AdPlacementShower.showNativeAd(AdPlacementShower.adCache, activity, row, NativeAdViewFactory(activity), "filelist", listener))
        await { shown.takeIf { it } }
        val title = row.findViewById<TextView>(com.tallator.free.viewer.documentreader.R.id.native_ad_title)
        assertEquals("AdMob stand-in ad", title.text)
        // Runs the paid event posted to the main thread before the AppsFlyer log is read.
        shadowOf(Looper.getMainLooper()).idle()
        // AdMob's paid event: an eCPM of 1.0 USD is 0.001 USD for this impression
        val purchase = AppsFlyerLib.getInstance().loggedEvents().filter { it.first == "in_purchase" }
        assertEquals(purchases + 1, purchase.size)
        assertEquals(0.001, purchase.last().second["af_revenue"] as Double, 1e-9)
    }

    @Test
    fun launchAdIsTheHighestBidOfTheLoadWindowAndTheTitlePageGoesOnWhenItCloses() {
        val (activity, _) = AdsTestSupport.screen()
        val result = MutableLiveData<AdLoader2<*>>()
        // loadStartTime is set to now so the load window counts from this test; requestLoad posts
        // the chosen loader to result.
        AppOpenAdManager.loadStartTime = System.currentTimeMillis()
        AppOpenAdManager.requestLoad(AppOpenAdManager.INSTANCE, AdRevenueTracker.Trigger.Interact, result, 0)
        val loader = await { result.value }
        // I110 (AdMob at 3.0) bids above the app-open ad (AdMob at 2.5) and the native ad (1.5)
        assertTrue(loader === OpenFileAdController.ad)
        var closed = false
        val callback = object : ReportStats.ReportListener("ad_launch_show", "ad_launch_click", 1) {
            override fun onAdClosed() {
                closed = true
            }
        }
        // showAd returns true when it showed the given loader's ad.
        assertTrue(AppOpenAdManager.showAd(activity, loader, callback))
        await { closed.takeIf { it } }
    }

    @Test
    fun nativeLaunchAdIsShownInItsOwnScreenAndItsCloseButtonGoesOn() {
        val (activity, _) = AdsTestSupport.screen()
        AdPlacementShower.ad.load(true, AdPlacementShower.INSTANCE)
        await { AdPlacementShower.ad.adInfo }
        var closed = false
        val callback = object : ReportStats.ReportListener("ad_launch_show", "ad_launch_click", 1) {
            override fun onAdClosed() {
                closed = true
            }
        }
        // Given the native loader, showAd starts NativeAdOpenActivity instead of showing in place.
        assertTrue(AppOpenAdManager.showAd(activity, AdPlacementShower.ad, callback))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NativeAdOpenActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(NativeAdOpenActivity::class.java, started).setup().get()
        // The ad is bound after setup, so the view is looked up until it exists and has text.
        val card = await { screen.findViewById<TextView>(com.tallator.free.viewer.documentreader.R.id.bc)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("AdMob stand-in ad", card.text)
        screen.findViewById<android.view.View>(com.tallator.free.viewer.documentreader.R.id.cx).performClick()
        // onAdClosed has run by the time performClick returns.
        assertTrue(closed)
    }

    @Test
    fun wordToPdfConversionRunsOnceItsAdHasClosed() {
        val (activity, _) = AdsTestSupport.screen()
        var converted = 0
        // no ad ready: the conversion runs at once
        AdHelper.show(activity, "convert_pdf_1", "convert_pdf_2", "convert_pdf") { converted++ }
        // The count is already 1 after the call returns, so the conversion ran synchronously.
        assertEquals(1, converted)
        await { OpenFileAdController.ad.adInfo }
        AdHelper.show(activity, "convert_pdf_1", "convert_pdf_2", "convert_pdf") { converted++ }
        // Once the open-file ad is ready the same call holds the conversion back, and the test
        // waits for its second run.
        assertEquals(1, converted)
        await { converted.takeIf { it == 2 } }
    }

    @Test
    fun adsArePreloadedWhileTheAppIsInTheBackground() {
        AppLifecycleHandler().onBackground()
        // onBackground schedules the preload after BACK_PRELOAD_DELAY_MS; idling the main looper
        // for that long runs it without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdRevenueTracker.BACK_PRELOAD_DELAY_MS))
        await { AdCacheRegistry.openCache.pollReady("O100") }
        await { AdCacheRegistry.interstitialCache.pollReady("I110") }
        // Each cache must then hold a ready ad for its placement: the open ad, the interstitial
        // and the native one.
        assertNotNull(await { AdCacheRegistry.nativeCache.pollReady("N130") })
    }
}
