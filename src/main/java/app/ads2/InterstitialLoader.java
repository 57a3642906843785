package app.ads2;

import app.admodel.AdSlot;

import org.jetbrains.annotations.NotNull;

public final class InterstitialLoader
        extends AdLoaderCore<AdSession2> {

    public InterstitialLoader (@NotNull String adUnitId) {
        super(adUnitId, AdConfig.defaultConfig);
    }

    /**
     * Every session this loader creates is an AdSession2 built from the slot, floor price and
     * listener.
     */
    @Override
    public final AdSession initSession (AdSlot slot, double floorPrice, AdListener2 listener) {
        return new AdSession2(slot, floorPrice, listener);
    }
}
