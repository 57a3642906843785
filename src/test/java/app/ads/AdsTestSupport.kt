/*
 * Shared setup for the ad tests. The caches, unit factories and metric store are process-wide
 * objects, so reset empties all of them and clears the cooling time, and screen gives a started
 * activity whose content is a fresh FrameLayout to show ads in.
 */
package app.ads

import adstandin.AdStandIn
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.datastore.preferences.protobuf.AppPrefs
import app.ads2.AdCacheRegistry
import app.ads2.NativeUnitFactory
import app.ads2.InterstitialUnitFactory
import app.ads2.MetricStore
import app.ads2.BannerUnitFactory
import app.ads2.OpenAdUnitFactory
import app.ads2.RewardedUnitFactory
import org.robolectric.Robolectric

/** Every test starts with empty ad caches, no unit loaded, and networks that fill. */
object AdsTestSupport {
    fun reset() {
        AdStandIn.reset()
        for (cache in listOf(AdCacheRegistry.nativeCache, AdCacheRegistry.bannerCache, AdCacheRegistry.interstitialCache,
            AdCacheRegistry.rewardCache, AdCacheRegistry.openCache)) {
            // Each cache is cleared under its own lock, so it does not interleave with other code
            // that locks the same cache.
            synchronized(cache) {
                cache.itemsByPlacement.clear()
                cache.callbackQueues.clear()
            }
        }
        for (factory in listOf(BannerUnitFactory.INSTANCE, InterstitialUnitFactory.INSTANCE, NativeUnitFactory.INSTANCE, OpenAdUnitFactory.INSTANCE, RewardedUnitFactory.INSTANCE)) {
            // Handles are destroyed before the map is cleared so no unit from a previous test
            // keeps loading; null entries are skipped.
            factory.handles.values.forEach { it?.destroy() }
            factory.handles.clear()
        }
        MetricStore.metrics.clear()
        // Without this, the cooling time started by an ad shown in one test would hold back ads in
        // the next.
        AppPrefs.mmkv()?.removeValueForKey("key_mone_cooling_time")
    }

    /** A started screen whose content is the returned container. */
    fun screen(): Pair<FragmentActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        // Views placed in the container are attached to the activity's window.
        activity.setContentView(container)
        return activity to container
    }
}
