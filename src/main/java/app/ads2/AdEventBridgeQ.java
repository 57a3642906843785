/*
 * Routes AdCallback events into a RewardedSession, using the same event-to-method mapping that
 * AdEventBridgeP uses for an OpenAdSession.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards each callback to the RewardedSession one to one and keeps no state of its own.
 */
public final class AdEventBridgeQ implements AdCallback {
    public final RewardedSession adapter;

    public AdEventBridgeQ(RewardedSession adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        adapter.loadSucceeded();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        adapter.fail(code, message);
    }

    @Override
    public void onShowFailed(int code, String message) {
        adapter.reportError(code, message);
    }

    @Override
    public void onAdShown() {
        adapter.resolveBidding();
        // Only type 11 requests get a bid price here. It is taken from request.price, which
        // onRevenue writes.
        if (adapter.request.type == 11) {
            adapter.setBidPrice(adapter.request.price);
        }
    }

    @Override
    public void onAdClosed() {
        adapter.notifyLoaded();
        adapter.destroy();
    }

    @Override
    public void onRevenue(double price) {
        // The slot may be absent, so its price is updated only when it is present. The request is
        // assumed non-null and always receives the price.
        if (adapter.slot != null) {
            adapter.slot.price = price;
        }
        adapter.request.price = price;
    }

    @Override
    public void onAdClicked() {
        adapter.notifyExpired();
    }

    @Override
    public void onAdImpression() {
        adapter.succeed();
    }

    @Override
    public void onAdDismissed() {
        adapter.notifyShown();
    }

    @Override
    public void onRevenueInfo(@NotNull PriceInfo info) {
        adapter.applyBidResponse(info);
    }
}
