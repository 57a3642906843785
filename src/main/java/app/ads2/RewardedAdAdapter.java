/*
 * Starts an AdMob rewarded ad load. loadAd parses a bid from the keywords and launches
 * RewardedLoadCoroutine on the main dispatcher, and RewardedLoadCallback reports the result.
 * showAd and both banner methods return false, and release does nothing.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

import app.ads3.NativeAdContainer;
import core.AppContextProvider;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class RewardedAdAdapter
extends AdNetworkAdapter {
    public String bidText;
    /**
     * Bid value in currency units, or -1.0 when none was parsed; RewardedLoadCallback records a
     * loss only when it is positive.
     */
    public double bidRevenue;

    public RewardedAdAdapter(@NotNull AdEventBridgeQ config) {
        super(config);
        this.bidText = "";
        this.bidRevenue = -1.0;
    }

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap keywords) {
        try {
            // A missing key gives the text "null", whose parse throws and is caught, so bidRevenue
            // stays -1.0; "250" would give 2.5.
            String bidPrice = String.valueOf(keywords.get("B9pez_00T"));
            this.bidText = bidPrice;
            boolean hasBid = bidPrice.length() > 0;
            if (hasBid) {
                this.bidRevenue = Double.parseDouble(bidPrice) / 100;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Context context = AppContextProvider.getContext();
        // No context means no load; -10008 ERROR_LOAD_NULL is reported immediately.
        if (context != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new RewardedLoadCoroutine(adUnitId, this, context, null));
        } else {
            this.notifyError(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public final boolean showAd(@NotNull Activity activity) {
        return false;
    }

    @Override
    public final boolean showBanner(@NotNull ViewGroup container) {
        return false;
    }

    @Override
    public final boolean showBannerWithOptions(@NotNull ViewGroup container, @NotNull NativeAdContainer adContainer) {
        return false;
    }

    @Override
    public final void release() {
    }
}
