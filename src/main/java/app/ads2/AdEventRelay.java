/*
 * Implements AdCallback by turning each event into a call on one AdLoadRequest. Three counters
 * make some events act only the first time they arrive. Open and error share one guard: whichever
 * of onOpened or onError comes first decides success or failure, and later calls only raise their
 * own counter. onLoaded keeps a separate counter, so its first call settles bidding and each later
 * call goes on to rendering.
 */
package app.ads2;

import admodel.AdInfo;
import admodel.AdInfo2;
import org.jetbrains.annotations.NotNull;

public final class AdEventRelay implements AdCallback {
    public final AdLoadRequest target;
    public int openCount;
    public int retryCount;
    public int failCount;

    public AdEventRelay(AdLoadRequest adSession) {
        this.target = adSession;
    }

    @Override
    public final void onAdLoaded() {
        this.target.loadSucceeded();
    }

    @Override
    public final void onOpened() {
        // Both counters must be zero, so after any error an open no longer reports success.
        if (this.openCount == 0 && this.failCount == 0) {
            this.target.succeed();
        }
        this.openCount++;
    }

    @Override
    public final void onLoaded() {
        int i = this.retryCount;
        AdLoadRequest adSession = this.target;
        // Example: the first call (retryCount 0) resolves bidding, and the second call (retryCount
        // 1) cancels the expiry and renders.
        if (i == 0) {
            adSession.resolveBidding();
            AdInfo requestInfo = adSession.request;
            // Only requests of type 11 copy their request price in as the bid price.
            if (requestInfo.type == 11) {
                adSession.setBidPrice(requestInfo.price);
            }
        } else {
            adSession.cancelExpiry();
            new RenderShowContinuation(adSession).invoke();
        }
        this.retryCount++;
    }

    @Override
    public final void onDismissed() {
        this.target.notifyLoaded();
    }

    @Override
    public final void onRevenue(double revenue) {
        AdSession adSession = this.target;
        AdInfo2 impressionInfo = adSession.slot;
        // The slot may be null, but the request price is written either way.
        if (impressionInfo != null) {
            impressionInfo.price = revenue;
        }
        adSession.request.price = revenue;
    }

    @Override
    public final void onError(int code, String message) {
        // Once an open or an earlier error has happened, further errors are only counted.
        if (this.openCount == 0 && this.failCount == 0) {
            this.target.fail(code, message);
        }
        this.failCount++;
    }

    @Override
    public final void onWaterfall(@NotNull PriceInfo info) {
        this.target.applyBidResponse(info);
    }

    @Override
    public final void onClosed() {
        this.target.notifyExpired();
    }

    @Override
    public final void onLoadError(int code, String message) {
        this.target.reportError(code, message);
    }

    @Override
    public final void onStarted() {
        this.target.notifyShown();
    }
}
