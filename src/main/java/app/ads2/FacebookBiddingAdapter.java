/*
 * Bridges Audience Network bidding: it initialises the SDK, supplies the bidder token, and fills
 * the auction placeholders in notice URLs with a price and a loss reason code. Win and bid URLs
 * always get loss code 0, while applyAuctionResult picks 102, 9 or 2 from the AuctionResult.
 */
package app.ads2;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import core.AppContextProvider;
import org.jetbrains.annotations.NotNull;

public final class FacebookBiddingAdapter extends AdWrapper {
    public final String lossPlaceholder = "${AUCTION_LOSS}";
    public final String pricePlaceholder = "${AUCTION_PRICE}";
    public final String minBidPlaceholder = "${MIN_BID_TO_WIN}";
    public final int defaultReason = 2;
    public final int internalReason = 9;
    public final int higherBidderReason = 102;

    @Override
    public void releaseKey(@NotNull String bidId) {
    }

    @Override
    public String getToken() {
        // Asks the SDK for a token, using the app context held by AppContextProvider.
        return BidderTokenProvider.getBidderToken(AppContextProvider.getContext());
    }

    @Override
    @NotNull
    public String fillWinUrl(String url, double winPrice) {
        // Both price placeholders get the same value. Example: with 1.5,
        // "p=${AUCTION_PRICE}&l=${AUCTION_LOSS}" becomes "p=1.5&l=0".
        String priceStr = String.valueOf(winPrice);
        String updatedUrl = url.replace(pricePlaceholder, priceStr);
        updatedUrl = updatedUrl.replace(minBidPlaceholder, priceStr);
        return updatedUrl.replace(lossPlaceholder, String.valueOf(0));
    }

    @Override
    @NotNull
    public String fillBidUrl(String url, double bidPrice) {
        String priceStr = String.valueOf(bidPrice);
        String updatedUrl = url.replace(pricePlaceholder, priceStr);
        updatedUrl = updatedUrl.replace(minBidPlaceholder, String.valueOf(bidPrice));
        return updatedUrl.replace(lossPlaceholder, String.valueOf(0));
    }

    @Override
    public void load(LoadCallbackAdapter callback) {
        Context context = AppContextProvider.getContext();
        // With no context, initialize is never called and the callback never fires.
        if (context != null) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(result -> {
                        if (result.isSuccess()) {
                            callback.onLoadSucceeded();
                        } else {
                            callback.onLoadFailed(result.getMessage());
                        }
                    })
                    .initialize();
        }
    }

    @Override
    @NotNull
    public String applyAuctionResult(String url, double winPrice,
                                     AuctionResult result) {
        // A null URL yields an empty string rather than an exception.
        if (url == null) return "";

        // LOST_TO_HIGHER_BIDDER maps to 102, INTERNAL maps to 9, and every other result, null
        // included, maps to 2.
        int lossCode;
        if (result == AuctionResult.LOST_TO_HIGHER_BIDDER) {
            lossCode = higherBidderReason;
        } else if (result == AuctionResult.INTERNAL) {
            lossCode = internalReason;
        } else {
            lossCode = defaultReason;
        }

        String s;
        s = url.replace(pricePlaceholder, String.valueOf(winPrice));
        s = s.replace(minBidPlaceholder, String.valueOf(winPrice));
        return s.replace(lossPlaceholder, String.valueOf(lossCode));
    }
}
