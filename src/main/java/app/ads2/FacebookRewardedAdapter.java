/*
 * Loads a rewarded video through Audience Network with a bid payload taken from the keywords. The
 * inner RewardedListener maps the SDK listener events onto the adapter's notify methods. showAd
 * and both banner methods return false, and release destroys the held ad.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

import app.ads3.NativeAdContainer;
import core.AppContextProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Rewarded video adapter backed by the Facebook Audience Network SDK.
 */
public final class FacebookRewardedAdapter
        extends AdNetworkAdapter {

    public RewardedVideoAd rewardedAd;

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap keywords) {
        Context context = AppContextProvider.getContext();
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, adUnitId);
        // The ad is kept before loading so release can destroy it even when the load throws.
        this.rewardedAd = rewardedVideoAd;
        try {
            // A missing key becomes the text "null", which is passed as the bid.
            String bidPayload = String.valueOf(keywords.get("jNNiZNcT"));
            // The listener is attached in the load config; with fail-on-cache-failure enabled, a
            // failed media cache is reported through onError instead of onAdLoaded.
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
              .withBid(bidPayload).withAdListener(new RewardedListener())
              .withFailOnCacheFailureEnabled(true)
              .build());
        } catch (Throwable e) {
            // Exceptions from building the config or loading are reported as -10007
            // ERROR_LOAD_EXCEPTION.
            notifyError(-10007, "ERROR_LOAD_EXCEPTION");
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
        RewardedVideoAd rewardedVideoAd = this.rewardedAd;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Cleared after destroy so a second release call does nothing.
        this.rewardedAd = null;
    }

    public FacebookRewardedAdapter(@NotNull AdEventBridgeQ config) {
        super(config);
    }

    /**
     * Inner class so each event reaches the enclosing adapter's notify methods and listener.
     */
    public final class RewardedListener
            implements RewardedVideoAdListener {

        @Override
        public final void onAdClicked(@NotNull Ad ad) {
            notifyClicked();
        }

        @Override
        public final void onAdLoaded(@NotNull Ad ad) {
            notifyLoaded();
        }

        @Override
        public final void onError(@NotNull Ad ad, @NotNull AdError adError) {
            int code = adError.getErrorCode();
            String message = adError.getErrorMessage();
            notifyError(code, message);
        }

        @Override
        public final void onLoggingImpression(@NotNull Ad ad) {
            notifyImpression();
        }

        @Override
        public final void onRewardedVideoClosed() {
            notifyDismissed();
        }
        @Override
        public final void onRewardedVideoCompleted() {
            // Completion goes to the listener as onAdDismissed, skipping notifyDismissed; nothing
            // happens when no listener is set.
            AdCallback callback = listener;
            if (callback != null) {
                callback.onAdDismissed();
            }
        }

    }
}
