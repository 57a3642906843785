/*
 * Common base for the ad units, each wrapping a holder whose AdPool supplies ready sessions and
 * per-key handles. load finds or creates the AdHandle for the pool's key and turns handle events
 * into AdCallback events. getAdInfo reports the price of a ready session, so subclasses can check
 * readiness before showing. toLoadState is the shared error-code table, also used by
 * AdEventListener for show failures.
 */
package app.ads;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import app.ads2.AdFactory;
import app.ads2.AdHandle;
import app.ads2.AdPool;
import app.ads2.AdSession;
import app.ads2.OmState;
import app.holder.ValueHolder;
import adsdk.AdSdk;
import adsdk.AdSdkConfig;
import admodel.AdConfig;
import admodel.AdInfo;
import ads.AdCallback;
import ads.AdLoader2;
import ads.AdState;
import ads.Bid;
import core.AdError;
import listeners.LoadCallback;
import options.AdOptions;

public abstract class BaseAd<AD extends ValueHolder<?, ?>> extends AdLoader2<AdOptions> {

    @NotNull
    public final String adUnitId;

    @NotNull
    public final AD adapter;

    // Maps an error code to a load state; no error means success.
    @NotNull
    public static AdState toLoadState(AdError adError) {
        // Codes -20007, -20009, -20010 and -20011 give NO_READY; -10006 gives LOAD_ERROR, -10001
        // NO_NETWORK and -10004 LOAD_TIMEOUT. Any other code gives PLATFORM_ERROR, so -10005 from
        // a load without SDK config, or -20008 from a show, ends up there.
        boolean notReady;
        Integer code = adError != null ? Integer.valueOf(adError.code) : null;
        if (code != null && code.intValue() == -20007) {
            notReady = true;
        } else {
            notReady = code != null && code.intValue() == -20009;
        }
        if (code != null && code.intValue() == -20010) {
            notReady = true;
        }
        if (code != null && code.intValue() == -20011) {
            notReady = true;
        }
        if (notReady) {
            return AdState.NO_READY;
        }
        if (code != null && code.intValue() == -10006) {
            return AdState.LOAD_ERROR;
        }
        if (code != null && code.intValue() == -10001) {
            return AdState.NO_NETWORK;
        }
        if (code != null && code.intValue() == -10004) {
            return AdState.LOAD_TIMEOUT;
        }
        return code == null ? AdState.SUCCESS : AdState.PLATFORM_ERROR;
    }

    /**
     * Returns a Bid holding only the price of the session pollReady yields for this pool's key. It
     * returns null when there is no such session or it has no request, and the show methods treat
     * null as not ready.
     */
    public final Bid getAdInfo() {
        AdPool controller = this.adapter.value;
        AdSession cachedAd = controller.pool.pollReady(controller.adKey);
        AdInfo info = cachedAd != null ? cachedAd.request : null;
        if (info != null) {
            Bid adInfo = new Bid();
            adInfo.price = info.price;
            return adInfo;
        }
        return null;
    }

    public final void load(boolean removeOld, @NotNull AdCallback listener) {

        // Replaces any earlier listener. The callbacks below read the field when they fire, so
        // events from an earlier load reach the latest listener.
        this.listener = listener;
        final LoadCallback loadCallback = new LoadCallback() {

            @Override
            public final void onLoadComplete(OmState state) {
                // Other completion states are ignored here; errors arrive through onLoadError.
                if (state == OmState.OM_SUCCESS) {
                    AdCallback callback = BaseAd.this.listener;
                    if (callback != null) {
                        callback.onEvent(BaseAd.this, adUnitId, AdState.SUCCESS, 0);
                    }
                }
            }

            @Override
            public final void onLoadStart() {
                AdCallback callback = BaseAd.this.listener;
                if (callback != null) {
                    callback.onEvent(BaseAd.this, adUnitId, AdState.LOADING, 0);
                }
            }

            @Override
            public final void onLoadError(OmState state, AdError adError) {
                if (state != OmState.OM_SUCCESS) {
                    AdState adLoadState = BaseAd.toLoadState(adError);
                    int code = 0;
                    // Only platform errors pass their raw code; other states report 0.
                    if (adLoadState == AdState.PLATFORM_ERROR && adError != null) {
                        code = adError.code;
                    }
                    AdCallback callback = BaseAd.this.listener;
                    if (callback != null) {
                        callback.onEvent(BaseAd.this, adUnitId, adLoadState, code);
                    }
                }
            }
        };

        AD adapterWrapper = this.adapter;
        // AdSdk.config must be set before loading. Without it, the listener at once gets
        // PLATFORM_ERROR with code -10005.
        if (AdSdk.config != null) {
            AdPool controller = adapterWrapper.value;
            AdFactory factory = controller.factory;
            HashMap<String, AdHandle> cache = factory.handles;
            String key = controller.adKey;
            AdHandle adHandle = cache.get(key);
            // A null stored in the map reads the same as a missing key, so a failed lookup is
            // retried on the next load.
            if (adHandle == null) {
                AdSdkConfig sdkConfig = AdSdk.config;
                HashMap units;
                AdConfig.UnitConfig unitConfig;
                if (sdkConfig != null && (units = sdkConfig.units) != null) {
                    unitConfig = (AdConfig.UnitConfig) units.get(key);
                } else {
                    unitConfig = null;
                }
                // A session is created only when the unit's configured format matches the
                // factory's format.
                if (unitConfig != null && unitConfig.format == factory.format) {
                    adHandle = factory.createSession(key);
                } else {
                    adHandle = null;
                }
                cache.put(key, adHandle);
            }
            // With no handle, load ends without firing any callback.
            if (adHandle != null) {
                adHandle.load(removeOld, loadCallback);
            }
        } else {
            loadCallback.onLoadError(OmState.OM_FAILED, new AdError(-10005, "ERROR_LOAD_NONE_SDK_INIT"));
        }
    }

    public BaseAd(@NotNull int type, @NotNull String adUnitId, @NotNull ValueHolder ad) {
        super(type);
        this.adUnitId = adUnitId;
        // Unchecked cast; the holder's value must be the AdPool this unit works with.
        this.adapter = (AD) ad;
    }
}
