package app.ads2;

import org.jetbrains.annotations.NotNull;

import admodel.AdInfo2;

/**
 * App-open loader (format 5): its sessions are OpenAdSession instances, kept in the open-ad cache.
 */
public final class OpenAdUnitLoader extends AdLoaderCore<OpenAdSession> {

    public OpenAdUnitLoader(@NotNull String key) {
        super(key, AdCacheRegistry.openCache);
    }

    @Override
    public final AdSession createSession(AdInfo2 slot, double price, FailureHandler handler) {
        return new OpenAdSession(slot, price, handler);
    }
}
