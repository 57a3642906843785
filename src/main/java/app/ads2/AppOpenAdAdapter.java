/*
 * Loads and shows an AdMob app-open ad. loadAd reads a bid value from the keywords and launches
 * AppOpenLoadCoroutine on the main dispatcher. AppOpenLoadCallback then stores the loaded ad in
 * appOpenAd and reports back. showAd presents the ad with a ListenerBridge for paid events and a
 * full-screen callback that forwards clicks, dismissals, impressions and show failures.
 * ListenerBridge and the load callback read and write this adapter's public fields directly.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;

import app.ads3.NativeAdContainer;
import core.AppContextProvider;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class AppOpenAdAdapter
extends AdNetworkAdapter {
    public AppOpenAd appOpenAd;
    public String adUnitId;
    public String adSourceId;
    /**
     * Bid value in currency units, or -1.0 when none was parsed; readers test it with > 1.0E-9
     * before recording metrics.
     */
    public double minRevenue;
    /**
     * Compared against the bucketed paid revenue in ListenerBridge; starts at -1.0 and is not
     * changed in this class.
     */
    public double lastPrice;
    public String bidPercentText;

    public AppOpenAdAdapter(@NotNull AdEventBridgeP config) {
        super(config);
        this.adUnitId = "";
        this.adSourceId = "";
        this.minRevenue = -1.0;
        this.bidPercentText = "";
        this.lastPrice = -1.0;
    }

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap keywords) {
        this.adUnitId = adUnitId;
        try {
            // A missing key gives the text "null", whose parse throws and is caught, leaving
            // minRevenue at -1.0. Example: "150" yields 1.5.
            String bidPrice = String.valueOf(keywords.get("B9pez_00T"));
            this.bidPercentText = bidPrice;
            boolean hasBid = bidPrice.length() > 0;
            if (hasBid) {
                this.minRevenue = Double.parseDouble(bidPrice) / 100;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Context context = AppContextProvider.getContext();
        // Without an application context nothing is loaded and the error is reported at once.
        if (context != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AppOpenLoadCoroutine(adUnitId, this, context, null));
        } else {
            this.notifyError(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public final boolean showAd(@NotNull Activity activity) {
        boolean shown;
        AppOpenAd appOpenAd = this.appOpenAd;
        // appOpenAd is set by AppOpenLoadCallback on a successful load and cleared by release, so
        // false here means no ad is ready to show.
        if (appOpenAd != null) {
            ListenerBridge onPaidEventListener = new ListenerBridge(this);
            appOpenAd.setOnPaidEventListener(onPaidEventListener);
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){

                @Override
                public final void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                    int code = adError.getCode();
                    String message = adError.getMessage();
                    // Show failures go straight to the listener and are skipped when it is null.
                    AdCallback adErrorCallback = AppOpenAdAdapter.this.listener;
                    if (adErrorCallback != null) {
                        adErrorCallback.onShowFailed(code, message);
                    }
                }

                @Override
                public final void onAdClicked() {
                    AppOpenAdAdapter.this.notifyClicked();
                }

                @Override
                public final void onAdDismissedFullScreenContent() {
                    AppOpenAdAdapter.this.notifyDismissed();
                }

                @Override
                public final void onAdImpression() {
                    AppOpenAdAdapter.this.notifyImpression();
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);
            shown = true;
        } else {
            shown = false;
        }
        return shown;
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
        this.appOpenAd = null;
    }

}
