/*
 * AdMob interstitial adapter. loadAd records the unit, reads an optional bid from the extras, and
 * starts the real load as a coroutine on the main dispatcher. showAd attaches paid-event and
 * full-screen callbacks to the stored interstitial and shows it. It does anything only after the
 * interstitial field has been filled, and release clears that field.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import core.AppContextProvider;
import app.paid.PaidEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class AdmobInterstitial extends AdNetworkAdapter {
    public InterstitialAd interstitial;
    public String placementId = "";
    public String label = "";
    /**
     * Stays -1.0 until loadAd parses a bid from the extras.
     */
    public double revenue = -1.0;
    public String revenueText = "";
    public double bidPrice = -1.0;

    public AdmobInterstitial(@NotNull AdEventForwarder listener) {
        super(listener);
    }

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap context) {
        this.placementId = adUnitId;
        try {
            // String.valueOf turns a missing entry into the text "null", which makes parseDouble
            // throw. The catch then leaves revenue at -1.0 while revenueText holds "null".
            String bidStr = String.valueOf(context.get("B9pez_00T"));
            this.revenueText = bidStr;
            if (bidStr.length() > 0) {
                double val = Double.parseDouble(bidStr);
                // The extra is divided by 100, so "250" becomes 2.5.
                this.revenue = val / 100;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Context appCtx = AppContextProvider.getContext();
        // Without an application context no load is attempted, and error -10008 is reported.
        if (appCtx != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadInterstitialJob(adUnitId, this, appCtx, null));
        } else {
            notifyError(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public final boolean showAd(@NotNull Activity target) {
        InterstitialAd interstitialAd = this.interstitial;
        if (interstitialAd != null) {
            PaidEventListener paidListener = new PaidEventListener(this);
            interstitialAd.setOnPaidEventListener(paidListener);
            // The callbacks are attached before show is called, so events from this show reach
            // them.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdShowedFullScreenContent() {
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(@NotNull AdError error) {
                    int errorCode = error.getCode();
                    String errorMessage = error.getMessage();
                    AdCallback callback = AdmobInterstitial.this.listener;
                    if (callback != null) {
                        callback.onLoadError(errorCode, errorMessage);
                    }
                }

                @Override
                public final void onAdImpression() {
                    AdmobInterstitial.this.notifyImpression();
                }

                @Override
                public final void onAdDismissedFullScreenContent() {
                    AdmobInterstitial.this.notifyDismissed();
                }

                @Override
                public final void onAdClicked() {
                    AdmobInterstitial.this.notifyClicked();
                }
            });
            // Returns true as soon as show is called; the outcome arrives later through the
            // callbacks above.
            interstitialAd.show(target);
            return true;
        }
        return false;
    }

    @Override
    public final void release() {
        // Only drops the reference, after which showAd returns false.
        this.interstitial = null;
    }
}
