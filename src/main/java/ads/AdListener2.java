package ads;

import org.jetbrains.annotations.NotNull;

/**
 * The listener of one ad show. Its callbacks do nothing unless a subclass overrides them:
 * onLoadFailed(placement) is the impression, onShowFailed(placement, network) the click,
 * onAdEvent(code, state, placement) a show that failed, onAdOpened an ad that came in after the
 * show had found none (reload), onAdClosed the close.
 */
public class AdListener2 {
    private String network;

    public void onAdClosed() {}
    public void onShowFailed(String bidObj, String errorMsg) {
    }
    public void onAdOpened() {
        reload();
    }
    public void onAdClicked(String bidObj) {}
    public void onLoadFailed(String bidObj) {
    }
    public void onAdEvent(int eventType, @NotNull AdState state, String errorMsg) {
    }

    /** Shows the placement's ad again, now that one has come in. */
    public void reload() {
    }

    // The show's events as AdEventListener tells them, in the terms above.

    public void onShowFailed(int code, @NotNull AdState state, String placement) {
        onAdEvent(code, state, placement);
    }

    public final void onImpression(String placement, String network) {
        this.network = network;
        onLoadFailed(placement);
    }

    public final void onClick(String placement) {
        onShowFailed(placement, network);
    }

    public final void onOpen() {
        onAdOpened();
    }

    public final void onClose() {
        onAdClosed();
    }

    /** No placement of the app grants a reward. */
    public final void onReward(String placement) {
    }
}
