package app.ads2;

/**
 * How a bid ended; the loss reasons go into the bidder's loss notice.
 */
public enum AuctionResult {
    WON,
    LOST_TO_HIGHER_BIDDER,
    INTERNAL,
}
