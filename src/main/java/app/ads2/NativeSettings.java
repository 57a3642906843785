package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards the events of a native adapter to its AdRequest2 one to one.
 */
public final class NativeSettings implements AdCallback {
    public final AdRequest2 session;

    public NativeSettings(AdRequest2 session) {
        this.session = session;
    }

    @Override
    public void onAdLoaded() {
        session.loadSucceeded();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        session.fail(code, message);
    }

    @Override
    public void onShowFailed(int code, String message) {
        session.reportError(code, message);
    }

    @Override
    public void onAdShown() {
        session.resolveBidding();
        // an Audience Network bid is paid at its bid price
        if (session.request.type == 11) {
            session.setBidPrice(session.request.price);
        }
    }

    @Override
    public void onAdClosed() {
        session.notifyLoaded();
    }

    @Override
    public void onRevenue(double price) {
        if (session.slot != null) {
            session.slot.price = price;
        }
        session.request.price = price;
    }

    @Override
    public void onAdClicked() {
        session.notifyExpired();
    }

    @Override
    public void onAdImpression() {
        session.succeed();
    }

    @Override
    public void onAdDismissed() {
        session.notifyShown();
    }

    @Override
    public void onRevenueInfo(@NotNull PriceInfo info) {
        session.applyBidResponse(info);
    }
}
