/*
 * Receives the AdMob rewarded load result and reports it to the adapter.
 */
package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;

/**
 * AdMob load callback for the rewarded ad. Reports load results
 * to the adapter.
 */
public final class RewardedLoadCallback
extends RewardedAdLoadCallback {

    public final RewardedAdAdapter adapter;
    public final String adUnitId;

    public RewardedLoadCallback(RewardedAdAdapter adapter, String adUnitId) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
    }

    @Override
    public final void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        RewardedAdAdapter adAdapter = this.adapter;
        double bidRevenue = adAdapter.bidRevenue;
        // The 1.0E-9 threshold excludes the -1.0 default, so only a parsed positive bid is
        // recorded as a loss before the error goes out.
        if (bidRevenue > 1.0E-9) {
            MetricStore.INSTANCE.addLoss(bidRevenue, this.adUnitId);
        }
        adAdapter.notifyError(loadAdError.getCode(), loadAdError.getMessage());
    }
    @Override
    public final void onAdLoaded(@NotNull RewardedAd rewardedAd) {
        // The loaded RewardedAd is not stored; only the load event is reported.
        this.adapter.notifyLoaded();
    }
}
