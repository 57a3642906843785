package app.ads2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper whose getters all return null or an empty string. Only load does any work.
 */
public final class NoOpAdapter extends AdWrapper {
    @Override
    @Nullable
    public final String getPlacement() {
        return null;
    }

    @Override
    @NotNull
    public final String getLabel(@Nullable String str, double price) {
        return "";
    }

    @Override
    @NotNull
    public final String formatPrice(@Nullable String str, double price, @Nullable PriceFormatter priceFormatter) {
        return "";
    }

    @Override
    @NotNull
    public final String getFormattedPrice(@Nullable String placementId, double price) {
        return "";
    }

    @Override
    public final void load(@NotNull CallbackRunner listener) {
        // load runs InitAdsJob for the given listener. onStatus ignores its input.
        si.e_2.b(si.e1_2.n, si.t0_2.b, 0, new InitAdsJob(listener, null), 2);
    }

    @Override
    public final void onStatus(@NotNull String str) {
    }
}
