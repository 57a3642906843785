/*
 * Relays each AdCallback event from a network adapter to one AdSession, mostly as a direct call of
 * the matching session method. Two events do more: a show also resolves bidding and may copy the
 * request price into the bid price, and a revenue report overwrites the stored prices on the slot
 * and the request.
 */
package app.ads2;

import admodel.AdInfo;
import admodel.AdInfo2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards adapter callbacks to the owning ad session.
 */
public final class AdEventForwarder
        implements AdCallback {

    public final AdSession owner;

    public AdEventForwarder(AdSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        owner.loadSucceeded();
    }

    @Override
    public final void onLoadFailed(int code, String message) {
        owner.loadFailed(code, message);
    }

    @Override
    public final void onRevenueInfo(@NotNull PriceInfo revenueInfo) {
        owner.revenueInfo(revenueInfo);
    }

    @Override
    public final void onAdShown() {
        AdSession ownerSession = owner;
        ownerSession.resolveBidding();
        AdInfo request = ownerSession.request;
        // Bidding is resolved before this check; only requests whose type is 11 pass their own
        // price to setBidPrice.
        if (request.type == 11) {
            ownerSession.setBidPrice(request.price);
        }
    }

    @Override
    public final void onAdDismissed() {
        owner.dismissed();
    }

    @Override
    public final void onAdClicked() {
        owner.clicked();
    }

    @Override
    public final void onShowFailed(int code, String message) {
        owner.showFailed(code, message);
    }

    @Override
    public final void onAdImpression() {
        owner.impression();
    }

    @Override
    public final void onAdClosed() {
        owner.closed();
        // Close handling runs before destroy(), and destroy() is called on every close.
        owner.destroy();
    }

    @Override
    public final void onRevenue(double revenue) {
        AdSession ownerSession = owner;
        AdInfo2 slot = ownerSession.slot;
        // slot may be null, in which case only the request price is updated.
        if (slot != null) {
            slot.price = revenue;
        }
        ownerSession.request.price = revenue;
    }
}
