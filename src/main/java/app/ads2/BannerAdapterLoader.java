package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class BannerAdapterLoader extends AdPool<OpenAdSession> {
    public BannerAdapterLoader() {
        this("");
    }

    /**
     * Pairs RewardedFactory with the open-ad cache. The no-argument form passes an empty string.
     */
    public BannerAdapterLoader(@NotNull String str) {
        super(str, RewardedFactory.INSTANCE, AdCacheRegistry.openCache);
    }
}
