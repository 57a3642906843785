package app.ads2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Banner slot of a network without banners here (Audience Network or unknown): its load fails.
 */
public final class DefaultAdapter extends AdNetworkAdapter {

    public DefaultAdapter(@NotNull AdEventRelay relay) {
        super(relay);
    }

    @Override
    public final void loadAd(@NotNull String adUnitId, @NotNull HashMap extras) {
        new Handler(Looper.getMainLooper()).post(() -> notifyError(-10008, "ERROR_LOAD_NULL"));
    }

    @Override
    public final void release() {
    }
}
