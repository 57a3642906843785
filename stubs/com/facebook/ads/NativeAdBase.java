// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdBase: a load answers on the main looper
// (media downloaded and loaded, or no fill per the Facebook setting); the ad has fixed texts.
package com.facebook.ads;

import android.view.View;

import adstandin.AdStandIn;

public abstract class NativeAdBase implements Ad {
    NativeAdListener listener;

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = ((Config) config).listener;
        AdStandIn.load(AdStandIn.FACEBOOK, () -> {
            if (listener != null) {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /**
     * The texts are fixed for every ad, not taken from the loaded ad as Audience Network does.
     */
    public String getAdvertiserName() {
        return "Audience Network stand-in ad";
    }

    public String getAdBodyText() {
        return "A placeholder native ad from the Audience Network stand-in.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /**
     * Does nothing, since registering views here keeps no state to undo.
     */
    public void unregisterView() {
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_CALL_TO_ACTION;

        /** Marks which asset a view holds: the stand-in has no use for the marks. */
        public static void tagView(View view, NativeComponentTag tag) {
        }
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withBid(String bidPayload);

        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    public interface NativeLoadAdConfig {
    }

    private static final class Config implements NativeAdLoadConfigBuilder, NativeLoadAdConfig {
        private NativeAdListener listener;

        @Override
        public NativeAdLoadConfigBuilder withBid(String bidPayload) {
            // The bid payload is dropped; the load answer rests only on the Facebook setting.
            return this;
        }

        @Override
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
