package app.ads2;

import org.jetbrains.annotations.NotNull;

import admodel.AdInfo2;

/**
 * Interstitial loader (format 2): its sessions are InterstitialSession instances, kept in the
 * interstitial cache.
 */
public final class InterstitialUnitLoader extends AdLoaderCore<InterstitialSession> {

    public InterstitialUnitLoader(@NotNull String key) {
        super(key, AdCacheRegistry.interstitialCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 slot, double price, FailureHandler handler) {
        return new InterstitialSession(slot, price, handler);
    }
}
