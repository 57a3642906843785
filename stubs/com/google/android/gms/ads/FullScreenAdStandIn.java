// Base of the AdMob full-screen stand-ins (interstitial.InterstitialAd, appopen.AppOpenAd): a show reports
// shown, impression and paid event, then dismissed, on the main looper; no activity is opened.
package com.google.android.gms.ads;

import android.app.Activity;

import java.util.function.Supplier;

import adstandin.AdStandIn;

public abstract class FullScreenAdStandIn {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final AdValue value = AdValue.ofSetting();
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    /** Answers a load on the main looper: a new ad when AdMob fills at the request's floor, else a no-fill error. */
    protected static <T> void load(Supplier<T> create, AdRequest request, AdLoadCallback<T> callback) {
        AdStandIn.load(AdStandIn.ADMOB, request.floor(),
                () -> callback.onAdLoaded(create.get()),
                () -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void show(Activity activity) {
        if (shown) {
            AdStandIn.post(() -> {
                if (contentCallback != null) {
                    contentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        shown = true;
        AdStandIn.post(() -> {
            if (contentCallback != null) {
                contentCallback.onAdShowedFullScreenContent();
                contentCallback.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(value);
            }
        });
        AdStandIn.post(() -> {
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
