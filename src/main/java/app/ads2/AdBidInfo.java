package app.ads2;

/**
 * Bid state of one waterfall slot: the handle that sends its win, billing and loss notices.
 */
public final class AdBidInfo {
    public final BidderHandle handle;

    public AdBidInfo(BidderHandle handle) {
        this.handle = handle;
    }
}
