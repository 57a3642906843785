package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Base for adapters. It relays network events to one optional callback, and every method does
 * nothing when the listener is null.
 */
public class AdCallbackForwarder {
    public final AdCallback listener;

    public AdCallbackForwarder(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Each notify maps to a differently named callback; clicks arrive as onClosed. Check the
     * target before changing a caller.
     */
    public final void notifyClicked() {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    public final void notifyRevenue(double d) {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onRevenue(d);
        }
    }

    public final void notifyError(int i, String str) {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onError(i, str);
        }
    }

    public final void notifyInfo(@NotNull AdRevenueInfo adRevenueInfo) {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onWaterfall(adRevenueInfo);
        }
    }

    public final void notifyDismissed() {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public final void notifyStarted() {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onOpened();
        }
    }

    public final void notifyImpression() {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
