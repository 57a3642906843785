package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one InterstitialUnitLoader per key. Its format value is 2.
 */
public final class BannerFactory extends AdFactory {
    @NotNull
    public static final BannerFactory INSTANCE;

    public BannerFactory() {
        super(2);
    }

    static {
        INSTANCE = new BannerFactory();
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        return new InterstitialUnitLoader(str);
    }
}
