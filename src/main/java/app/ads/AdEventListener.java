/*
 * Bridges show-time events from an ad session to a report callback and, for paid impressions, to
 * revenue reporting. Each listener is tied to one BaseAd, one callback and one id string.
 * onAdRevenue sends a single rounded value to AdRevenueTracker, AppsFlyer, Firebase and
 * PropertyStore. The other handlers forward to the callback, and onAdShowFailed first maps the
 * error through BaseAd.toLoadState.
 */
package app.ads;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.tallator.free.viewer.App;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import admodel.AdInfo;
import ads.AdListener2;
import ads.AdState;
import app.holder.ValueHolder;
import core.AdError;
import listeners.AdShowListener;
import store.PropertyStore;
import app.adrevenue.AdRevenueTracker;

public final class AdEventListener implements AdShowListener {

    /**
     * Only its type is read, to pick the pingback ad type in onAdRevenue.
     */
    public final BaseAd<ValueHolder<?, ?>> baseAd;

    /**
     * May be null for most events, but onAdOpen and onAdReward require it to be set.
     */
    public final AdListener2 callback;

    /**
     * Passed unchanged as the id argument of onShowFailed, onImpression, onClick and onReward.
     */
    public final String adUnitId;

    public AdEventListener(BaseAd<ValueHolder<?, ?>> baseAd, AdListener2 adCallback, String adUnitId) {
        this.baseAd = baseAd;
        this.callback = adCallback;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onAdComplete() {
    }

    @Override
    public final void onAdRevenue(AdInfo info, double revenue) {

        AdRevenueTracker adRevenue = AdRevenueTracker.INSTANCE;
        // Per-impression value, rounded to six decimals.
        double rint = Math.rint((revenue / 1000.0d) * 1000000.0d) / 1000000.0d;
        // Example: revenue 1.2345678 becomes 0.0012345678, scales to 1234.5678, rounds to 1235 and
        // comes back as 0.001235. Revenue below 0.0005 rounds to 0, and then nothing is recorded
        // or logged.
        if (rint > 0.0d) {
            // Holding the tracker singleton's lock keeps the recording, threshold checks and
            // AppsFlyer event for one impression from interleaving with another thread's.
            synchronized (adRevenue) {
                AdRevenueTracker.recordRevenue(rint);
                // Called once per threshold, 0.01, 0.02 then 0.05, each time with the same value.
                AdRevenueTracker.checkThreshold(rint, 0.01d);
                AdRevenueTracker.checkThreshold(rint, 0.02d);
                AdRevenueTracker.checkThreshold(rint, 0.05d);
                Map params = MapsKt.mapOf(new Pair[]{new Pair<>("af_revenue", Double.valueOf(rint)), new Pair<>("af_currency", "USD")});
                App app = App.getInstance();
                AppsFlyerLib.getInstance().logEvent(app, "in_purchase", params);
            }

            // The Firebase event is skipped when either the network or the mediation network is 4.
            // With null info both read 0, so the event is still sent, with a null unit name and
            // format UNKNOWN.
            if (!((info != null ? info.network : 0) == 4 || (info != null ? info.mediationNetwork : 0) == 4)) {
                String unitName = info != null ? info.unitName : null;
                int network = info != null ? info.network : 0;
                int format = info != null ? info.format : 0;
                Bundle params2 = new Bundle();
                params2.putString("ad_platform", "In-house");
                params2.putString("ad_source", AdRevenueTracker.adNetworkName(Integer.valueOf(network)));
                String fallback = "UNKNOWN";
                // Format codes 1 to 6 map to BANNER, INTERSTITIAL, NATIVE, REWARDED, APP_OPEN_AD
                // and REWARDED_INTERSTITIAL. Any other code, including 0, gives UNKNOWN.
                params2.putString("ad_format", format != 1 ? format != 2 ? format != 3 ? format != 4 ? format != 5 ? format != 6 ? fallback : "REWARDED_INTERSTITIAL" : "APP_OPEN_AD" : "REWARDED" : "NATIVE" : "INTERSTITIAL" : "BANNER");
                params2.putString("ad_unit_name", unitName);
                params2.putString("currency", "USD");
                params2.putDouble("value", rint);
                FirebaseAnalytics.getInstance(App.getInstance()).logEvent("ad_impression", params2);
            }

            int adType;
            // Remaps the ad's type, so that 3 becomes 2 and 5 becomes 4. A type outside 0 to 7
            // throws after the AppsFlyer and Firebase events are sent, and no pingback is stored.
            switch (baseAd.type) {
                case 0:
                    adType = 9;
                    break;
                case 1:
                    adType = 1;
                    break;
                case 2:
                    adType = 6;
                    break;
                case 3:
                    adType = 2;
                    break;
                case 4:
                    adType = 3;
                    break;
                case 5:
                    adType = 4;
                    break;
                case 6:
                    adType = 8;
                    break;
                case 7:
                    adType = 7;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            int platform = info != null ? info.network : 0;

            JsonObject pingBackContent = new JsonObject();
            // A failure while filling is only printed, and the possibly partial object is still
            // stored.
            try {
                pingBackContent.addProperty("pc1u", "pingBack");
                pingBackContent.addProperty("byjl", adType);
                pingBackContent.addProperty("pjn8", rint);
                pingBackContent.addProperty("mrhi", platform);
                pingBackContent.addProperty("u3cj", 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PropertyStore pingBackManager = PropertyStore.INSTANCE;
            pingBackManager.put(null, pingBackContent, 0L, false);
        }
    }

    @Override
    public final void onAdShowFailed(AdError adError) {
        // Only platform errors carry their raw code. For example, -123 gives PLATFORM_ERROR with
        // -123, -10001 gives NO_NETWORK with 0, and a null error gives SUCCESS with 0.
        int code = 0;
        AdState adLoadState = BaseAd.toLoadState(adError);
        if (adLoadState == AdState.PLATFORM_ERROR) {
            if (adError != null) {
                code = adError.code;
            }
        }

        if (callback != null) {
            callback.onShowFailed(code, adLoadState, adUnitId);
        }
    }

    @Override
    public final void onAdImpression(AdInfo info) {
        String networkName = AdRevenueTracker.adNetworkName(info != null ? Integer.valueOf(info.network) : null);
        if (callback != null) {
            callback.onImpression(adUnitId, networkName);
        }
    }

    @Override
    public final void onAdClick() {
        if (callback != null) {
            callback.onClick(adUnitId);
        }
    }

    @Override
    public final void onAdOpen() {
        callback.onOpen();
    }

    @Override
    public final void onAdClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public final void onAdReward() {
        callback.onReward(adUnitId);
    }

    /** Queued by a show that found no ad (AdCache.addCallback): an ad has come in since. */
    @Override
    public final void run() {
        if (callback != null) {
            callback.onOpen();
        }
    }
}
