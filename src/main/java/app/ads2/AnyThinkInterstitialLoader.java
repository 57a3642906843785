/*
 * Loads and shows one AnyThink interstitial per loader instance. loadAd creates the ATInterstitial
 * on first use, attaches an InterstitialListener that feeds SDK events back into this loader, and
 * then starts a load on every call. showAd shows only an ad that reports ready. Whenever an ad
 * isn't ready, and on every show attempt, the current placement's key is released from the shared
 * AnyThinkInitializer, which is created lazily in AdSdkState.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.anythink.interstitial.api.ATInterstitial;

import core.AppContextProvider;
import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class AnyThinkInterstitialLoader extends AdNetworkAdapter {
    public String placement = "";
    public ATInterstitial interstitialAd;

    public AnyThinkInterstitialLoader(@NotNull AdEventForwarder forwarder) {
        super(forwarder);
    }

    @Override
    public void loadAd(@NotNull String placementId, @NotNull HashMap params) {
        // placement is stored first because releaseKey reads it, both below and in showAd.
        placement = placementId;
        Unit unit = null;
        Context context = AppContextProvider.getContext();
        if (context != null) {
            // The ad object and its listener are created once. Later calls reuse them and only
            // repeat the readiness check and the load.
            if (interstitialAd == null) {
                interstitialAd = new ATInterstitial(context, placementId);
                if (!interstitialAd.isAdReady()) {
                    if (AdSdkState.anyThinkAdapter == null) {
                        AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                    }
                    AdWrapper bridge = AdSdkState.anyThinkAdapter;
                    if (bridge instanceof AnyThinkInitializer) {
                        ((AnyThinkInitializer) bridge).releaseKey(placement);
                    }
                }
                ATInterstitial atinterstitial = interstitialAd;
                if (atinterstitial != null) {
                    atinterstitial.setAdListener(new InterstitialListener(placementId, this));
                }
            } else if (!interstitialAd.isAdReady()) {
                if (AdSdkState.anyThinkAdapter == null) {
                    AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                }
                AdWrapper bridge = AdSdkState.anyThinkAdapter;
                if (bridge instanceof AnyThinkInitializer) {
                    ((AnyThinkInitializer) bridge).releaseKey(placement);
                }
            }
            ATInterstitial atinterstitial = interstitialAd;
            if (atinterstitial != null) {
                atinterstitial.load();
                unit = Unit.INSTANCE;
            }
        }
        // unit stays null only when there was no context or no ad object, and that case is
        // reported as error -10008.
        if (unit == null) {
            fail(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public boolean showAd(@NotNull Activity activity) {
        if (AdSdkState.anyThinkAdapter == null) {
            AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
        }
        AdWrapper bridge = AdSdkState.anyThinkAdapter;
        if (bridge instanceof AnyThinkInitializer) {
            ((AnyThinkInitializer) bridge).releaseKey(placement);
        }
        ATInterstitial atinterstitial = interstitialAd;
        boolean isShown = false;
        if (atinterstitial != null && atinterstitial.isAdReady()) {
            isShown = true;
        }
        // An absent or not-yet-ready ad returns false without calling show.
        if (!isShown) {
            return false;
        }
        ATInterstitial atinterstitial1 = interstitialAd;
        if (atinterstitial1 != null) {
            atinterstitial1.show(activity);
        }
        return true;
    }

    @Override
    public void release() {
        ATInterstitial atinterstitial = interstitialAd;
        if (atinterstitial != null) {
            // Detaching the listener keeps late SDK events from reaching this loader. Nulling the
            // field makes the next loadAd build a fresh ad.
            atinterstitial.setAdListener(null);
        }
        interstitialAd = null;
    }
}
