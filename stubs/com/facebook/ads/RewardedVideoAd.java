// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAd (only loaded by the app, never
// shown): a load answers on the main looper, loaded or no fill per the Facebook setting.
package com.facebook.ads;

import android.content.Context;

import adstandin.AdStandIn;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;

    /**
     * The context and placement id are ignored.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = ((Config) config).listener;
        AdStandIn.load(AdStandIn.FACEBOOK, () -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public interface RewardedVideoAdLoadConfigBuilder {
        RewardedVideoAdLoadConfigBuilder withBid(String bidPayload);

        RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener);

        RewardedVideoAdLoadConfigBuilder withFailOnCacheFailureEnabled(boolean failOnCacheFailure);

        RewardedVideoLoadAdConfig build();
    }

    public interface RewardedVideoLoadAdConfig {
    }

    private static final class Config implements RewardedVideoAdLoadConfigBuilder, RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        @Override
        public RewardedVideoAdLoadConfigBuilder withBid(String bidPayload) {
            // The bid payload is dropped, not loaded as in Audience Network.
            return this;
        }

        @Override
        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public RewardedVideoAdLoadConfigBuilder withFailOnCacheFailureEnabled(boolean failOnCacheFailure) {
            // The flag is ignored, since a load never caches anything that could fail.
            return this;
        }

        @Override
        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
