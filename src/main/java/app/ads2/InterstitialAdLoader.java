package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class InterstitialAdLoader extends AdPool<InterstitialSession> {
    public InterstitialAdLoader() {
        this("");
    }

    /**
     * Pairs InterstitialUnitFactory with the interstitial cache. The no-argument form passes an empty
     * string.
     */
    public InterstitialAdLoader(@NotNull String str) {
        super(str, InterstitialUnitFactory.INSTANCE, AdCacheRegistry.interstitialCache);
    }
}
