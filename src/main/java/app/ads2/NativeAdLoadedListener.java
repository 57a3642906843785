/*
 * Receives a loaded Google native ad, stores it on the owning AdmobNativeLoader, attaches a
 * paid-event listener for the ad unit string, and only then reports the load as finished.
 */
package app.ads2;

import app.paid.PaidEventListener;
import callbacks.CallbackRegistry;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener, CallbackRegistry.Listener {
    public final Object owner;
    public final Object loaderCallback;

    public NativeAdLoadedListener(Object owner, Object loaderCallback) {
        this.owner = owner;
        this.loaderCallback = loaderCallback;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // The untyped fields must hold an AdmobNativeLoader and a String, as AdMobLoadCoroutine
        // passes them; any other type fails these casts.
        AdmobNativeLoader loader = (AdmobNativeLoader) this.owner;
        loader.nativeAd = nativeAd;
        nativeAd.setOnPaidEventListener(new PaidEventListener(loader, (String) this.loaderCallback));
        loader.notifyLoaded();
    }
}
