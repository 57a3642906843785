/*
 * AdWrapper that supplies no token and returns empty strings for every bid, win and auction URL,
 * so its only action is the initialization started by load.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class NoOpAdapter extends AdWrapper {
    @Override
    @Nullable
    public final String getToken() {
        return null;
    }

    @Override
    @NotNull
    public final String fillWinUrl(@Nullable String str, double price) {
        return "";
    }

    @Override
    @NotNull
    public final String applyAuctionResult(@Nullable String str, double price, @Nullable AuctionResult priceFormatter) {
        return "";
    }

    @Override
    @NotNull
    public final String fillBidUrl(@Nullable String placementId, double price) {
        return "";
    }

    @Override
    public final void load(@NotNull LoadCallbackAdapter listener) {
        // load runs InitAdsJob for the given listener. releaseKey ignores its input.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new InitAdsJob(listener, null));
    }

    @Override
    public final void releaseKey(@NotNull String str) {
    }
}
