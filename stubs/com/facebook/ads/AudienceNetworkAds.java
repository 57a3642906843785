// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds: initialisation always
// succeeds, reported on the main looper.
package com.facebook.ads;

import android.content.Context;

import adstandin.AdStandIn;

public class AudienceNetworkAds {
    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        /**
         * Does no setup at all; Audience Network initialises the SDK here and can report failure.
         * With no listener, the call has no effect.
         */
        public void initialize() {
            InitListener listener = initListener;
            if (listener != null) {
                AdStandIn.post(() -> listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "Initialized";
                    }
                }));
            }
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }
}
