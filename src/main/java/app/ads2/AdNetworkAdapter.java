package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

import app.ads3.NativeAdContainer;

import org.jetbrains.annotations.NotNull;

/**
 * Network-side ad adapter base.
 */
public
abstract class AdNetworkAdapter extends AdAdapterBase {

    /**
     * Returns false when the adapter cannot present. Callers treat that as an immediate show
     * failure.
     */
    public abstract boolean showAd(@NotNull Activity activity);

    /**
     * Starts a load that may finish later. Results and errors arrive through the callback given to
     * the constructor.
     */
    public abstract void loadAd(@NotNull String adUnitId, @NotNull HashMap keywords);

    public abstract boolean showBanner(@NotNull ViewGroup container);

    public abstract boolean showBannerWithOptions(@NotNull ViewGroup container, @NotNull NativeAdContainer adContainer);

    public abstract void release();

    public AdNetworkAdapter(AdErrorCallback adErrorCallback) {
        super(adErrorCallback);
    }
}
