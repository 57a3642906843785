/*
 * Contract for a bidding network: supply a bidder token, fill price placeholders into win, bid and
 * loss URLs, and release a bid key.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

public interface BidderAdapter {
    String getToken();

    @NotNull
    String applyAuctionResult(String url, double winPrice, AuctionResult result);

    void releaseKey(@NotNull String bidId);

    @NotNull
    String fillWinUrl(String url, double bidPrice);

    @NotNull
    String fillBidUrl(String url, double priceValue);
}
