package app.ads

import adstandin.AdStandIn
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.datastore.preferences.protobuf.AppPrefs
import app.ads2.AdCacheRegistry
import app.ads2.AdFormat
import app.ads2.BannerFactory
import app.ads2.MetricStore
import app.ads2.ParserFactory
import app.ads2.RewardedFactory
import app.ads2.ViewAdFormat
import org.robolectric.Robolectric

/** Every test starts with empty ad caches, no unit loaded, and networks that fill. */
object AdsTestSupport {
    fun reset() {
        AdStandIn.reset()
        for (cache in listOf(AdCacheRegistry.nativeCache, AdCacheRegistry.bannerCache, AdCacheRegistry.interstitialCache,
            AdCacheRegistry.rewardCache, AdCacheRegistry.openCache)) {
            synchronized(cache) {
                cache.itemsByPlacement.clear()
                cache.callbackQueues.clear()
            }
        }
        for (factory in listOf(ParserFactory.INSTANCE, BannerFactory.INSTANCE, AdFormat.INSTANCE, RewardedFactory.INSTANCE, ViewAdFormat.INSTANCE)) {
            factory.handles.values.forEach { it?.destroy() }
            factory.handles.clear()
        }
        MetricStore.metrics.clear()
        AppPrefs.mmkv()?.removeValueForKey("key_mone_cooling_time")
    }

    /** A started screen whose content is the returned container. */
    fun screen(): Pair<FragmentActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        return activity to container
    }
}
