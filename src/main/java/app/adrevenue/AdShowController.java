/*
 * Loads and shows the banner ad held in one shared BannerAd. showBanner first preloads with the
 * Interact trigger and optionally reports the placement chance. It then takes a request from the
 * banner's pool and runs the same checks as the native path: SDK adapter ready for the network id,
 * load state OM_SUCCESS, not expired, loader present. A request that passes is shown by an
 * AdShowCoroutine on the main dispatcher, and one that fails is reported through failShow with its
 * code. Events from the banner's own loads reach onEvent and are ignored.
 */
package app.adrevenue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.datastore.preferences.protobuf.AdKind;

import org.jetbrains.annotations.NotNull;

import ads.AdCallback;
import ads.AdLoader2;
import ads.AdState;
import admodel.AdInfo;
import app.ads.AdEventListener;
import app.ads.BannerAd;
import app.ads.BaseAd;
import app.ads2.AdLoadRequest;
import app.ads2.AdNetworkAdapter;
import app.ads2.AdPool;
import app.ads2.AdSdkState;
import app.ads2.AdShowCoroutine;
import app.ads2.AnyThinkInitializer;
import app.ads2.FacebookBiddingAdapter;
import app.ads2.NoOpAdapter;
import app.ads2.OmState;
import app.ads2.AdWrapper;
import app.ads2.AdCache;
import app.docs2.ReportStats;
import app.holder.ValueHolder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class AdShowController implements AdCallback {
    @NotNull
    public static final AdShowController INSTANCE = new AdShowController();
    @NotNull
    public static final BannerAd ad = new BannerAd();

    /**
     * Returns the pool's request whether or not its show went ahead. Returns null when the pool
     * had none, and in that case the listener is left with the pool's cache under the ad key.
     */
    public static AdLoadRequest showBanner(Activity activity, ViewGroup group, String placement, boolean trackPlacement,
            ReportStats.ReportListener listener) {
        // Every call starts a load before acquiring, with the force flag set because the trigger
        // is Interact.
        INSTANCE.preload(AdRevenueTracker.Trigger.Interact);
        if (trackPlacement) {
            AdKind.reportChance(3, placement);
        }
        BaseAd baseAd = ad;
        ValueHolder holder = baseAd.adapter;
        AdEventListener eventListener = new AdEventListener(baseAd, listener, placement);
        AdPool pool = holder.value;
        AdLoadRequest request = (AdLoadRequest) pool.acquire(eventListener);
        if (request != null) {
            request.listener = eventListener;
            AdWrapper sdk = null;
            AdInfo info = request.request;
            if (info != null) {
                // The SDK adapter is picked by the network id of the loaded ad
                int networkId = info.type;
                if (networkId == 4) {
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
            // The checks run in a fixed order and stop at the first failure, so an expired ad from
            // an unknown network reports -20008, not -20010.
            if (sdk == null || !sdk.isReady()) {
                request.failShow(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (request.state != OmState.OM_SUCCESS) {
                request.failShow(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (request.isExpired()) {
                request.failShow(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                // Unlike the native path, the loader to show comes from currentLoader, not from
                // adapter.
                AdNetworkAdapter adapter = request.currentLoader;
                if (adapter != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                            new AdShowCoroutine(adapter, activity, group, request, null));
                } else {
                    request.failShow(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        }
        AdCache recorder = pool.pool;
        if (request != null) {
            recorder.checkPriority(request);
        } else {
            recorder.addCallback(pool.adKey, eventListener);
        }
        return request;
    }

    /**
     * The force flag given to load is true only for Interact; any other trigger that is not an
     * Auto one loads without it.
     */
    public final void preload(@NotNull AdRevenueTracker.Trigger trigger) {
        // Automatic triggers do not preload this ad
        if (trigger != AdRevenueTracker.Trigger.ForegroundAuto && trigger != AdRevenueTracker.Trigger.BackgroundAuto) {
            ad.load(trigger == AdRevenueTracker.Trigger.Interact, this);
        }
    }

    /**
     * Banner load events are not passed on anywhere.
     */
    @Override
    public final void onEvent(@NotNull AdLoader2<?> loader, @NotNull String placement, @NotNull AdState state, int code) {
    }
}
