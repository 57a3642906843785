/*
 * Base for network adapters: subclasses must implement loadAd and release, and events flow to the
 * AdCallback handed to AdCallbackForwarder.
 */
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
abstract class AdNetworkAdapter extends AdCallbackForwarder {

    /**
     * The default show methods all return false, which ShowAdCoroutine turns into a show failure;
     * subclasses override only the formats they support.
     */
    public boolean showAd(@NotNull Activity activity) {
        return false;
    }

    public abstract void loadAd(@NotNull String adUnitId, HashMap<String, Object> keywords);

    public boolean showBanner(@NotNull ViewGroup container) {
        return false;
    }

    public boolean showBannerWithOptions(@NotNull ViewGroup container, @NotNull NativeAdContainer adContainer) {
        return false;
    }

    public abstract void release();

    public AdNetworkAdapter(AdCallback adErrorCallback) {
        super(adErrorCallback);
    }
}
