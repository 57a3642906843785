package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one BannerAdSession per key. Its format value is 2.
 */
public final class BannerFactory extends AdFactory {
    @NotNull
    public static final BannerFactory INSTANCE;

    public BannerFactory() {
        super(2);
    }

    static {
        BannerFactory bannerFactory = new BannerFactory();
        INSTANCE = bannerFactory;
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        AdHandle bannerAdSession = new BannerAdSession(str);
        return bannerAdSession;
    }
}
