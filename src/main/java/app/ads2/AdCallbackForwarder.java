/*
 * Relays ad-network events to one AdCallback: each notify method becomes a single listener call,
 * and nothing happens when the listener is null. Several methods are only alternate entry points.
 * fail, notifyLoadFailed and reportError all end in notifyError, and notifyClosed ends in
 * notifyDismissed. Both public fields hold the same listener, which is fixed at construction.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

public class AdCallbackForwarder {
    public final AdCallback listener;
    /** The listener, under the name some adapters use. */
    public final AdCallback errorCallback;

    public AdCallbackForwarder(AdCallback listener) {
        this.listener = listener;
        this.errorCallback = listener;
    }

    /** The network loaded the ad. */
    public final void notifyLoaded() {
        // The null check turns a missing listener into a silent no-op, and every notify method
        // repeats this pattern.
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** notifyError (a failed load) under the names some adapters use. */
    public final void fail(int code, String message) {
        notifyError(code, message);
    }

    public final void notifyLoadFailed(int code, String message) {
        notifyError(code, message);
    }

    public final void reportError(int code, String message) {
        notifyError(code, message);
    }

    public final void notifyClosed() {
        notifyDismissed();
    }

    public final void notifyClicked() {
        AdCallback listener = this.listener;
        if (listener != null) {
            // A click reaches the listener as onClosed; there is no separate click callback.
            listener.onClosed();
        }
    }

    public final void notifyRevenue(double revenue) {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onRevenue(revenue);
        }
    }

    public final void notifyError(int code, String message) {
        AdCallback listener = this.listener;
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public final void notifyInfo(@NotNull PriceInfo adRevenueInfo) {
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
            // Started maps to onOpened. When the listener is an AdEventRelay, the first onOpened
            // marks the load request as succeeded.
            listener.onOpened();
        }
    }

    public final void notifyImpression() {
        AdCallback listener = this.listener;
        if (listener != null) {
            // Impression maps to onLoaded. When the listener is an AdEventRelay, the first
            // onLoaded settles bidding and each later one renders and shows.
            listener.onLoaded();
        }
    }
}
