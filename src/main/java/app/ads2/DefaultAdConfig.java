package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Pool of AdLoadRequest entries backed by the shared banner cache.
 */
public final class DefaultAdConfig extends AdPool<AdLoadRequest> {
    public DefaultAdConfig(@NotNull String placement) {
        super(placement, BannerUnitFactory.INSTANCE, AdCacheRegistry.bannerCache);
    }

    public DefaultAdConfig() {
        this("");
    }
}
