/*
 * Receives the AdMob load result for an app-open ad and passes it to the adapter.
 */
package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.jetbrains.annotations.NotNull;

/**
 * AdMob load callback for the app-open ad. Reports load results
 * to the adapter.
 */
public final class AppOpenLoadCallback
extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdAdapter adapter;
    public final String adUnitId;

    public AppOpenLoadCallback(AppOpenAdAdapter adapter, String adUnitId) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
    }

    @Override
    public final void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        AppOpenAdAdapter adAdapter = this.adapter;
        double minRevenue = adAdapter.minRevenue;
        // Only a positive parsed bid is recorded as a loss; the -1.0 default fails the check.
        if (minRevenue > 1.0E-9) {
            MetricStore.INSTANCE.addLoss(minRevenue, this.adUnitId);
        }
        adAdapter.notifyError(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(@NotNull AppOpenAd appOpenAd) {
        // The ad is stored before notifyLoaded so anything reacting to the load can already show
        // it.
        this.adapter.appOpenAd = appOpenAd;
        this.adapter.notifyLoaded();
    }
}
