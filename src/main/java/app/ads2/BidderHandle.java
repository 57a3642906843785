package app.ads2;

import admodel.AdInfo;

/**
 * One bid of the bid server for a waterfall slot. Its outcome is told once: a win sends the win
 * and billing notices when the ad is shown, a loss sends the loss notice with its reason. The bid
 * carries the notice URLs as the server's TrackingInfo: sjyb the win notice, vws0 the billing
 * notice, g1mo the loss notice.
 */
public final class BidderHandle {
    public final BidderAdapter bidder;
    public final TrackingInfo bid;
    private boolean settled;

    public BidderHandle(BidderAdapter bidder, TrackingInfo bid) {
        this.bidder = bidder;
        this.bid = bid;
    }

    /**
     * winPrice is the price that won the auction; null takes this bid's own price.
     */
    public synchronized void applyAuctionResult(AdInfo request, Double winPrice, AuctionResult result) {
        if (settled) {
            return;
        }
        settled = true;
        double price = winPrice != null ? winPrice : bid.getRevenue();
        if (result == AuctionResult.WON) {
            if (bid.getWinUrl() != null) {
                PingSender.sendPing(bidder.fillWinUrl(bid.getWinUrl(), price));
            }
            if (bid.getBillingUrl() != null) {
                PingSender.sendPing(bidder.fillBidUrl(bid.getBillingUrl(), price));
            }
        } else {
            PingSender.sendPing(bidder.applyAuctionResult(bid.getLossUrl(), price, result));
        }
    }
}
