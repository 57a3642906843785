/*
 * Reacts to the app moving between foreground and background by walking the handle maps of five ad
 * unit factories: banner, interstitial, native, open and rewarded. On return to the foreground,
 * every loaded handle is made visible again and the key_back_preload_time entry is removed from
 * the process-wide MMKV store. On going to the background, every loaded handle is destroyed and
 * AdRevenueTracker's background job is started. Null or unloaded handles are skipped in both
 * directions, and the factories' maps are iterated in place.
 */
package app.docs2;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.Map;

import app.ads2.NativeUnitFactory;
import app.ads2.AdHandle;
import app.ads2.InterstitialUnitFactory;
import app.ads2.BannerUnitFactory;
import app.ads2.OpenAdUnitFactory;
import app.ads2.RewardedUnitFactory;
import app.adrevenue.AdRevenueTracker;
import lifecycle.Callback;
import core.MmkvInitializer;

public final class AppLifecycleHandler implements Callback {

    @Override
    public final void onForeground() {
        AdRevenueTracker adRevenueTracker = AdRevenueTracker.INSTANCE;
        // Only the map values are used; keys are ignored. A null value or a handle that is not
        // loaded yet is left untouched.
        Iterator it = BannerUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it.hasNext()) {
            AdHandle adHandle = (AdHandle) ((Map.Entry) it.next()).getValue();
            if (adHandle != null && adHandle.isLoaded()) {
                adHandle.setVisible(true);
            }
        }
        Iterator it2 = InterstitialUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it2.hasNext()) {
            AdHandle adHandle2 = (AdHandle) ((Map.Entry) it2.next()).getValue();
            if (adHandle2 != null && adHandle2.isLoaded()) {
                adHandle2.setVisible(true);
            }
        }
        Iterator it3 = NativeUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it3.hasNext()) {
            AdHandle adHandle3 = (AdHandle) ((Map.Entry) it3.next()).getValue();
            if (adHandle3 != null && adHandle3.isLoaded()) {
                adHandle3.setVisible(true);
            }
        }
        Iterator it4 = OpenAdUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it4.hasNext()) {
            AdHandle adHandle4 = (AdHandle) ((Map.Entry) it4.next()).getValue();
            if (adHandle4 != null && adHandle4.isLoaded()) {
                adHandle4.setVisible(true);
            }
        }
        Iterator it5 = RewardedUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it5.hasNext()) {
            AdHandle adHandle5 = (AdHandle) ((Map.Entry) it5.next()).getValue();
            if (adHandle5 != null && adHandle5.isLoaded()) {
                adHandle5.setVisible(true);
            }
        }
        // Removing key_back_preload_time on each return to the foreground means a later read finds
        // no entry until something stores it again.
        if (!TextUtils.isEmpty("key_back_preload_time")) {
            try {
                // Double-checked lazy setup of the shared MMKV handle. MmkvInitializer runs before
                // defaultMMKV is fetched, and the lock on MmkvInitializer.class stops two threads
                // from doing this at once. Any failure is swallowed, so foregrounding never throws
                // because of storage.
                if (AppPrefs.instance == null) {
                    synchronized (MmkvInitializer.class) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize();
                            AppPrefs.instance = MMKV.defaultMMKV();
                        }
                    }
                }
                MMKV mmkv = AppPrefs.instance;
                if (mmkv != null) {
                    mmkv.removeValueForKey("key_back_preload_time");
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final void onBackground() {
        AdRevenueTracker adRevenueTracker = AdRevenueTracker.INSTANCE;
        // These are the same five maps in the same order as in onForeground, but here loaded
        // handles are destroyed instead of shown.
        Iterator it = BannerUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it.hasNext()) {
            AdHandle adHandle = (AdHandle) ((Map.Entry) it.next()).getValue();
            if (adHandle != null && adHandle.isLoaded()) {
                adHandle.destroy();
            }
        }
        Iterator it2 = InterstitialUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it2.hasNext()) {
            AdHandle adHandle2 = (AdHandle) ((Map.Entry) it2.next()).getValue();
            if (adHandle2 != null && adHandle2.isLoaded()) {
                adHandle2.destroy();
            }
        }
        Iterator it3 = NativeUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it3.hasNext()) {
            AdHandle adHandle3 = (AdHandle) ((Map.Entry) it3.next()).getValue();
            if (adHandle3 != null && adHandle3.isLoaded()) {
                adHandle3.destroy();
            }
        }
        Iterator it4 = OpenAdUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it4.hasNext()) {
            AdHandle adHandle4 = (AdHandle) ((Map.Entry) it4.next()).getValue();
            if (adHandle4 != null && adHandle4.isLoaded()) {
                adHandle4.destroy();
            }
        }
        Iterator it5 = RewardedUnitFactory.INSTANCE.handles.entrySet().iterator();
        while (it5.hasNext()) {
            AdHandle adHandle5 = (AdHandle) ((Map.Entry) it5.next()).getValue();
            if (adHandle5 != null && adHandle5.isLoaded()) {
                adHandle5.destroy();
            }
        }
        // This starts only after all five maps have been walked, so every loaded unit has already
        // been destroyed.
        AdRevenueTracker.startBackgroundJob();
    }
}
