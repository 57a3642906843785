package app.ads2;

import org.jetbrains.annotations.NotNull;

import admodel.AdInfo2;

/**
 * Native-ad loader whose sessions are AdLoadRequest instances. It shares
 * AdCacheRegistry.nativeCache with any other user of that cache.
 */
public final class AdLoaderFactory extends AdLoaderCore<AdLoadRequest> {

    public AdLoaderFactory(@NotNull String str) {
        super(str, AdCacheRegistry.nativeCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 adInfo2, double d, FailureHandler adListener2) {
        return new AdLoadRequest(adInfo2, d, adListener2);
    }
}
