package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Events of a network adapter for its session. The two kinds of bridges spell them two ways: the
 * relay names (AdEventRelay, which AdCallbackForwarder calls) and the session-bridge names
 * (AdEventForwarder, AdEventBridgeP/Q). Each pair below is one event; a bridge
 * overrides one name of each pair and the other name reaches it.
 */
public interface AdCallback {
    /** The ad loaded and can be shown. */
    void onAdLoaded();

    /** The load failed. */
    default void onError(int code, String message) {
        onLoadFailed(code, message);
    }

    default void onLoadFailed(int code, String message) {
        onError(code, message);
    }

    /** The show failed. */
    default void onLoadError(int code, String message) {
        onShowFailed(code, message);
    }

    default void onShowFailed(int code, String message) {
        onLoadError(code, message);
    }

    /** The network counted an impression: the auction is settled. */
    default void onLoaded() {
        onAdShown();
    }

    default void onAdShown() {
        onLoaded();
    }

    /** The ad is on screen. */
    default void onOpened() {
        onAdImpression();
    }

    default void onAdImpression() {
        onOpened();
    }

    /** The user tapped the ad. */
    default void onClosed() {
        onAdClicked();
    }

    default void onAdClicked() {
        onClosed();
    }

    /** The full-screen ad was closed. */
    default void onDismissed() {
        onAdClosed();
    }

    default void onAdClosed() {
        onDismissed();
    }

    /** A rewarded ad played to its end. */
    default void onStarted() {
        onAdDismissed();
    }

    default void onAdDismissed() {
        onStarted();
    }

    /** What the impression earned, as the network reports it. */
    default void onWaterfall(@NotNull PriceInfo info) {
        onRevenueInfo(info);
    }

    default void onRevenueInfo(@NotNull PriceInfo info) {
        onWaterfall(info);
    }

    void onRevenue(double revenue);
}
