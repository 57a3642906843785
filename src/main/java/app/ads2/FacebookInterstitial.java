/*
 * Facebook Audience Network interstitial adapter. loadAd creates the ad for the placement, passes
 * it a bid string from the extras and a listener, and starts loading. The listener turns SDK
 * events into the adapter's notify calls. showAd and release act on the stored ad, so they do
 * anything only after loadAd has run.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;

import core.AppContextProvider;
import org.jetbrains.annotations.NotNull;

public final class FacebookInterstitial extends AdNetworkAdapter {
    public InterstitialAd interstitial;

    public FacebookInterstitial(@NotNull AdEventForwarder owner) {
        super(owner);
    }

    @Override
    public final void loadAd(@NotNull String placementId, @NotNull HashMap extras) {
        final Context ctx = AppContextProvider.getContext();

        final InterstitialAd fbAd = new InterstitialAd(ctx, placementId);
        // Stored before the load starts, so release can destroy it even if loading fails.
        this.interstitial = fbAd;

        try {
            // A missing extra becomes the text "null" through String.valueOf.
            String bid = String.valueOf(extras.get("jNNiZNcT"));
            InterstitialAd.InterstitialLoadAdConfig adConfig = fbAd.buildLoadAdConfig()
                    .withBid(bid)
                    .withAdListener(new FacebookAdListener())
                    .build();
            fbAd.loadAd(adConfig);
        } catch (Throwable th) {
            // Any throw while building the config or starting the load becomes error -10007.
            notifyError(-10007, "ERROR_LOAD_EXCEPTION");
        }
    }

    @Override
    public final boolean showAd(@NotNull Activity activity) {
        InterstitialAd fbAd = this.interstitial;
        if (fbAd != null) {
            if (fbAd != null) {
                fbAd.show();
            }
            // Returns true once loadAd has stored an ad, and false before that or after release.
            return true;
        }
        return false;
    }

    @Override
    public final void release() {
        InterstitialAd fbAd = this.interstitial;
        if (fbAd != null) {
            // The ad is destroyed and the field cleared, so a later showAd returns false.
            fbAd.destroy();
        }
        this.interstitial = null;
    }

    public final class FacebookAdListener implements InterstitialAdListener {
        @Override
        public final void onAdClicked(@NotNull Ad ad) {
            FacebookInterstitial.this.notifyClicked();
        }

        @Override
        public final void onError(@NotNull Ad ad, @NotNull AdError adError) {
            // The SDK's error code and message are passed on unchanged.
            int code = adError.getErrorCode();
            String msg = adError.getErrorMessage();
            FacebookInterstitial.this.notifyError(code, msg);
        }

        /**
         * The display sends no callback: impressions come only from onLoggingImpression.
         */
        @Override
        public final void onAdLoaded(@NotNull Ad ad) {
            FacebookInterstitial.this.notifyLoaded();
        }

        @Override
        public final void onInterstitialDismissed(@NotNull Ad ad) {
            FacebookInterstitial.this.notifyDismissed();
        }

        @Override
        public final void onInterstitialDisplayed(@NotNull Ad ad) {
        }

        @Override
        public final void onLoggingImpression(@NotNull Ad ad) {
            FacebookInterstitial.this.notifyImpression();
        }
    }
}
