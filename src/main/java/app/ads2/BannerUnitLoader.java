package app.ads2;

import org.jetbrains.annotations.NotNull;

import admodel.AdInfo2;

/**
 * Banner loader whose sessions are AdLoadRequest instances. It shares
 * AdCacheRegistry.bannerCache with any other user of that cache.
 */
public final class BannerUnitLoader extends AdLoaderCore<AdLoadRequest> {

    public BannerUnitLoader(@NotNull String str) {
        super(str, AdCacheRegistry.bannerCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 slot, double price, FailureHandler handler) {
        return new AdLoadRequest(slot, price, handler);
    }
}
