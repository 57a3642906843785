package app.ads2;

import admodel.AdInfo2;

import org.jetbrains.annotations.NotNull;

public final class InterstitialLoader
        extends AdLoaderCore<AdRequest2> {

    public InterstitialLoader (@NotNull String adUnitId) {
        super(adUnitId, AdCacheRegistry.bannerCache);
    }

    /**
     * Every session this loader creates is an AdSession2 built from the slot, floor price and
     * listener.
     */
    @Override
    public final AdSession createSession (AdInfo2 slot, double floorPrice, FailureHandler listener) {
        return new AdRequest2(slot, floorPrice, listener);
    }
}
