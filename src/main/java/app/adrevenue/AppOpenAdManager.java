/*
 * Coordinates the app-open flow across three ads: the open ad here, the open-file interstitial and
 * the native ad. requestLoad starts their loads and chains the listeners, so native events reach
 * OpenFileAdController and both reach onEvent here. While an Interact request is pending, onEvent
 * decides when loading is done. It finishes early if the open and file ads are both ready within
 * 4000 ms, or otherwise at a success during the following 5000 ms. onLoadCompleted posts the
 * best-priced ad from getAvailableAd to the pending LiveData, and showAd displays a chosen loader.
 * All state lives in static fields shared by these methods.
 */
package app.adrevenue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.datastore.preferences.protobuf.AdKind;
import androidx.lifecycle.MutableLiveData;

import com.tallator.free.viewer.ui.other.NativeAdOpenActivity;
import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.util.concurrent.CancellationException;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import ads.AdCallback;
import ads.AdLoader2;
import ads.AdState;
import ads.Bid;
import app.ads.BaseAd;
import app.ads.OpenAd;
import app.ads2.AdPool;
import app.ads2.AdCache;
import app.docs2.ReportStats;

import kotlinx.coroutines.Job;

import core.MmkvInitializer;

public final class AppOpenAdManager implements AdCallback {
    /**
     * Set by an Interact requestLoad; while it is false, onEvent ignores every event.
     */
    public static boolean isInteractRequested;
    public static Job loadJob;
    public static volatile int launchLoadTime;
    public static MutableLiveData<AdLoader2<?>> pendingResult;
    public static long loadStartTime;
    public static volatile AdLoader2<?> loadedAd;
    public static Job timeoutJob;
    /**
     * Once true, onEvent stops evaluating the round; an Interact requestLoad clears it for the
     * next round.
     */
    public static boolean isLoadCompleted;
    /**
     * Gets events from type 4 loaders while an Interact request is active, even after loading has
     * completed.
     */
    public static AdCallback fallbackListener;
    @NotNull
    public static final AppOpenAdManager INSTANCE = new AppOpenAdManager();
    @NotNull
    public static final OpenAd ad = new OpenAd();

    static {
        new DecimalFormat("#0.000");
    }

    /** Returns the ready ad with the highest price, or null when none is ready. */
    public static AdLoader2 getAvailableAd() {
        // A missing bid counts as price -1.0, so it loses to any real price. The file ad is
        // compared with the native ad first, and the winner is then compared with the open ad.
        BaseAd fileAd = OpenFileAdController.ad;
        Bid fileBid = fileAd.getAdInfo();
        Double filePrice = fileBid != null ? fileBid.price : -1.0;
        Pair pair = new Pair<>(fileAd, filePrice);
        BaseAd nativeAd = AdPlacementShower.ad;
        Bid nativeBid = nativeAd.getAdInfo();
        Double nativePrice = nativeBid != null ? nativeBid.price : -1.0;
        Pair best = AdRevenueTracker.pickHigher(pair, new Pair<>(nativeAd, nativePrice));
        BaseAd openAd = AppOpenAdManager.ad;
        Bid openBid = openAd.getAdInfo();
        Double openPrice = openBid != null ? openBid.price : -1.0;
        Pair overall = AdRevenueTracker.pickHigher(best, new Pair<>(openAd, openPrice));
        // If none of the three has a bid, every price is -1.0 and the result is null; a bid priced
        // at exactly -1.0 is treated the same way.
        if (((Number) overall.getSecond()).doubleValue() > -1.0) {
            return (AdLoader2) overall.getFirst();
        }
        return null;
    }

    public static void loadAd(String reason) {
        AdLoader2 available = getAvailableAd();
        // loadedAd is overwritten even with null. The timeout is cancelled and completion runs
        // only when an ad is available.
        loadedAd = available;
        if (available != null) {
            Job job = timeoutJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            onLoadCompleted(available);
        }
    }

    /** Bit 1 of {@code defaults} selects the Interact trigger, bit 2 a null result holder. */
    public static void requestLoad(AppOpenAdManager manager, AdRevenueTracker.Trigger trigger, MutableLiveData result, int defaults) {
        AdRevenueTracker.Trigger interact = AdRevenueTracker.Trigger.Interact;
        // For example, defaults 3 forces the Interact trigger and drops the holder, so
        // pendingResult becomes null.
        if ((defaults & 1) != 0) {
            trigger = interact;
        }
        if ((defaults & 2) != 0) {
            result = null;
        }
        // Only an Interact request resets the round: it marks the request active, stores the
        // holder to fill, and clears the previous completion and ad.
        if (trigger == interact) {
            isInteractRequested = true;
            pendingResult = result;
            isLoadCompleted = false;
            loadedAd = null;
        }
        // The open ad always loads, without the force flag, whatever the trigger.
        ad.load(false, manager);
        OpenFileAdController fileController = OpenFileAdController.INSTANCE;
        // File-ad events go to OpenFileAdController, which forwards them here; native events go to
        // AdPlacementShower, which forwards them to OpenFileAdController. Each listener is set
        // before its ad's load starts.
        OpenFileAdController.listener = manager;
        AdRevenueTracker.Trigger foregroundAuto = AdRevenueTracker.Trigger.ForegroundAuto;
        // ForegroundAuto loads only the open ad; other triggers also load the file and native ads,
        // forcing them only for Interact.
        if (trigger != foregroundAuto) {
            OpenFileAdController.ad.load(trigger == interact, fileController);
        }
        AdPlacementShower placementShower = AdPlacementShower.INSTANCE;
        AdPlacementShower.listener = fileController;
        if (trigger != foregroundAuto) {
            AdPlacementShower.ad.load(trigger == interact, placementShower);
        }
    }

    public static void onLoadCompleted(AdLoader2 loaded) {
        // Setting this first makes any later onEvent in this round return before evaluating again.
        isLoadCompleted = true;
        MutableLiveData result = pendingResult;
        if (result != null) {
            // LiveData.setValue must be called on the main thread, so onLoadCompleted has to run
            // there too.
            result.setValue(loaded);
        }
        Job job = loadJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        loadJob = null;
        ReportStats.reportEvent("lanch_load_time", String.valueOf(launchLoadTime));
        // The stored load measure is removed. MMKV is initialized lazily under a lock with a
        // second null check, and any failure is swallowed so completion still finishes.
        if (!TextUtils.isEmpty("key_open_load_measure")) {
            try {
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
                    mmkv.removeValueForKey("key_open_load_measure");
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns true when starting the show did not throw, and false if it threw; the ad's own
     * outcome is reported through callback.
     */
    public static boolean showAd(@NotNull Activity activity, @NotNull AdLoader2 loader,
            @NotNull ReportStats.ReportListener callback) {
        int ordinal = loader.type;
        // Maps loader type to placement: 1 gives open_screen_2, 2 gives open_screen_1, 3 gives
        // open_screen_3, and any other type, including 4, gives open_screen_error.
        String placement = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "open_screen_error" : "open_screen_3" : "open_screen_1" : "open_screen_2";
        AdKind.reportChance(1, placement);
        try {
            // Native ads are shown in their own activity
            if (loader.type == 4) {
                // NativeAdOpenActivity takes the listener and ad from these static fields, so both
                // are set before it is started.
                NativeAdOpenActivity.sAdListener = callback;
                NativeAdOpenActivity.sPendingAd = loader;
                activity.startActivity(new Intent(activity, NativeAdOpenActivity.class));
            } else {
                loader.show(activity, placement, callback);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onEvent(@NotNull AdLoader2<?> loader, @NotNull String placement, @NotNull AdState state, int code) {
        if (!isInteractRequested) {
            return;
        }
        // Native events are passed on before the completion check, so fallbackListener still gets
        // them after the round is done. Its exceptions are caught so they cannot stop the
        // evaluation below.
        if (loader.type == 4) {
            try {
                AdCallback listener = fallbackListener;
                if (listener != null) {
                    listener.onEvent(loader, placement, state, code);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (isLoadCompleted) {
            return;
        }
        // Only SUCCESS events move the round forward; other states wait for the next event.
        long elapsed = System.currentTimeMillis() - loadStartTime;
        if (state == AdState.SUCCESS) {
            // Elapsed time splits into two stages: up to 4000 ms, then the next 5000 ms. A success
            // at 6500 ms gives overtime 2500 and completes with whatever is available; at 9001 ms
            // overtime is 5001 and nothing happens.
            if (elapsed <= 4000L) {
                // Within the first stage finish early once both ads are cached
                AdPool openPool = ad.adapter.value;
                // Readiness is read from the cache's ready checkers under each pool's key, and a
                // missing entry counts as not ready.
                AdCache.ReadyChecker openEntry = (AdCache.ReadyChecker) openPool.pool.getReadyCheckers().get(openPool.adKey);
                if (openEntry != null && openEntry.isReady()) {
                    AdPool filePool = OpenFileAdController.ad.adapter.value;
                    AdCache.ReadyChecker fileEntry = (AdCache.ReadyChecker) filePool.pool.getReadyCheckers().get(filePool.adKey);
                    if (fileEntry != null && fileEntry.isReady()) {
                        Job job = timeoutJob;
                        if (job != null) {
                            job.cancel((CancellationException) null);
                        }
                        // The native ad can still win here if it bids higher, even though only the
                        // open and file ads were checked for readiness.
                        AdLoader2 available = getAvailableAd();
                        if (available != null) {
                            loadedAd = available;
                            onLoadCompleted(available);
                        }
                    }
                }
            } else {
                long overtime = elapsed - 4000L;
                if (1L <= overtime && overtime < 5001L) {
                    loadAd("loadCompleted [In Stage2]");
                }
            }
        }
    }
}
