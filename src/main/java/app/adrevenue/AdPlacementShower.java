/*
 * Shows a pooled native ad in a view group for a placement, and forwards ad events to a static
 * listener that can be replaced. showNativeAd takes a request from the ad's pool and picks the
 * shared SDK adapter by the ad's network id. It then checks SDK readiness, load state and expiry
 * in that order, and launches the show as a coroutine on the main dispatcher. When the pool has no
 * request, the event listener is left with the pool's cache instead. The same NativeAd2 instance
 * is the one AppOpenAdManager and OpenFileAdController compare by price.
 */
package app.adrevenue;

import android.app.Activity;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import ads.AdCallback;
import ads.AdLoader2;
import ads.AdListener2;
import ads.AdState;
import admodel.AdInfo;
import app.ads.AdEventListener;
import app.ads.BaseAd;
import app.ads.NativeAd2;
import app.ads2.AdNetworkAdapter;
import app.ads2.AdPool;
import app.ads2.AdSdkState;
import app.ads2.AnyThinkInitializer;
import app.ads2.FacebookBiddingAdapter;
import app.ads2.AdRequest2;
import app.ads2.NoOpAdapter;
import app.ads2.OmState;
import app.ads2.AdWrapper;
import app.ads2.ShowAdJob;
import app.ads2.AdCache;
import app.ads3.NativeAdContainer;
import app.holder.ValueHolder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class AdPlacementShower implements AdCallback {

    /**
     * Receives every event passed to onEvent. AppOpenAdManager.requestLoad sets it to
     * OpenFileAdController, which forwards the event again; while it is null, events are dropped.
     */
    public static AdCallback listener;
    @NotNull
    public static final AdPlacementShower INSTANCE = new AdPlacementShower();
    @NotNull
    public static final NativeAd2 ad = new NativeAd2();
    /** The same ad, under the name the file list uses. */
    @NotNull
    public static final NativeAd2 adCache = ad;

    /**
     * Returns the request taken from the pool, even when failShow refused its show. Returns null
     * when the activity is finishing, the loader is not a NativeAd2, or the pool had nothing. A
     * non-null result does not mean the ad is on screen, because the show runs later in a
     * coroutine.
     */
    public static AdRequest2 showNativeAd(@NotNull AdLoader2 loader, @NotNull Activity activity, @NotNull ViewGroup group,
            @NotNull AdSessionProvider provider, @NotNull String placement, @NotNull AdListener2 listener) {
        AdRequest2 shown = null;
        if (activity.isFinishing()) {
            // A finishing activity cannot host the ad, so the listener gets SHOW_NO_ACTIVITY and
            // nothing is taken from the pool.
            listener.onShowFailed(0, AdState.SHOW_NO_ACTIVITY, placement);
        } else if (loader instanceof NativeAd2) {
            BaseAd nativeAd = (NativeAd2) loader;
            NativeAdContainer container = provider.getAdSession();
            ValueHolder holder = nativeAd.adapter;
            AdEventListener eventListener = new AdEventListener(nativeAd, listener, placement);
            AdPool pool = holder.value;
            AdRequest2 request = (AdRequest2) pool.acquire(eventListener);
            if (request != null) {
                request.listener = eventListener;
                AdWrapper sdk = null;
                AdInfo info = request.request;
                if (info != null) {
                    // The SDK adapter is picked by the network id of the loaded ad
                    int networkId = info.type;
                    if (networkId == 4) {
                        // Each adapter is created on first use and kept in AdSdkState, so later
                        // shows here and in AdShowController reuse the same instance.
                        if (AdSdkState.noOpAdapter == null) {
                            AdSdkState.noOpAdapter = new NoOpAdapter();
                        }
                        sdk = AdSdkState.noOpAdapter;
                    } else if (networkId == 11) {
                        if (AdSdkState.facebookAdapter == null) {
                            AdSdkState.facebookAdapter = new FacebookBiddingAdapter();
                        }
                        sdk = AdSdkState.facebookAdapter;
                    } else if (networkId == 26) {
                        if (AdSdkState.anyThinkAdapter == null) {
                            AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                        }
                        sdk = AdSdkState.anyThinkAdapter;
                    }
                }
                // Any network id other than 4, 11 or 26 leaves sdk null and fails here; for
                // example, id 5 fails with -20008.
                if (sdk == null || !sdk.isReady()) {
                    request.failShow(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
                } else if (request.state != OmState.OM_SUCCESS) {
                    request.failShow(-20009, "ERROR_AD_SHOW_NO_LOAD");
                } else if (request.isExpired()) {
                    request.failShow(-20010, "ERROR_AD_SHOW_EXPIRED");
                } else {
                    AdNetworkAdapter adapter = request.adapter;
                    if (adapter != null) {
                        // The main dispatcher runs the show on the UI thread, which the view group
                        // needs. The ShowAdJob carries everything it uses, because this method has
                        // already returned by the time it runs.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                new ShowAdJob(adapter, activity, group, container, request, null));
                    } else {
                        request.failShow(-20011, "ERROR_AD_SHOW_NULL");
                    }
                }
                shown = request;
            }
            AdCache recorder = pool.pool;
            if (request != null) {
                // A request that was taken goes to checkPriority; otherwise the listener is queued
                // under the pool key instead of being notified now.
                recorder.checkPriority(request);
            } else {
                recorder.addCallback(pool.adKey, eventListener);
            }
        }
        return shown;
    }

    @Override
    public final void onEvent(@NotNull AdLoader2<?> loader, @NotNull String placement, @NotNull AdState state, int code) {
        // The field is read once into a local, so a reset to null between the check and the call
        // cannot lead to a NullPointerException.
        AdCallback listener = AdPlacementShower.listener;
        if (listener != null) {
            listener.onEvent(loader, placement, state, code);
        }
    }

    /**
     * Supplies the container that showNativeAd passes to the show job; it is asked before the pool
     * is.
     */
    public interface AdSessionProvider {
        @NotNull
        NativeAdContainer getAdSession();
    }
}
