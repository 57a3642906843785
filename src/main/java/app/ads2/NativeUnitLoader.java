package app.ads2;

import admodel.AdInfo2;

import org.jetbrains.annotations.NotNull;

public final class NativeUnitLoader
        extends AdLoaderCore<AdRequest2> {

    public NativeUnitLoader (@NotNull String adUnitId) {
        super(adUnitId, AdCacheRegistry.nativeCache);
    }

    /**
     * Every session this loader creates is an AdRequest2 built from the slot, floor price and
     * listener.
     */
    @Override
    public final AdSession createSession (AdInfo2 slot, double floorPrice, FailureHandler listener) {
        return new AdRequest2(slot, floorPrice, listener);
    }
}
