package app.ads2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import core.AppContextProvider;

import org.jetbrains.annotations.NotNull;

/**
 * AdMob adaptive banner. BannerLoader builds the AdView into this holder; showBanner puts it into
 * the container. An impression that comes before the banner is in its container waits for it
 * (impressionPending).
 */
public final class BannerHolder extends AdNetworkAdapter {
    public AdView adView;
    public boolean ready;
    public boolean impressionPending;
    /** The price floor in cents, sent to AdMob as "rusd"; empty for none. */
    public String rusd = "";
    /** The floor in USD, -1.0 for none. */
    public double revenue = -1.0;

    public BannerHolder(@NotNull AdEventRelay relay) {
        super(relay);
    }

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap extras) {
        try {
            Object floor = extras.get("B9pez_00T");
            rusd = floor != null ? floor.toString() : "";
            if (rusd.length() > 0) {
                revenue = Double.parseDouble(rusd) / 100;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Context context = AppContextProvider.getContext();
        if (context == null) {
            notifyError(-10008, "ERROR_LOAD_NULL");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> new BannerLoader(adUnitId, this, context, context).load());
    }

    @Override
    public final boolean showBanner(@NotNull ViewGroup container) {
        AdView view = adView;
        if (view == null) {
            return false;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ready = true;
        if (impressionPending) {
            impressionPending = false;
            show();
        }
        return true;
    }

    /** The banner made an impression. */
    public final void show() {
        notifyImpression();
    }

    public final void onClicked() {
        notifyClicked();
    }

    public final void onClosed() {
        notifyDismissed();
    }

    @Override
    public final void release() {
        AdView view = adView;
        if (view != null) {
            view.destroy();
        }
        adView = null;
        ready = false;
    }
}
