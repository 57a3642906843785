package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory. Every createSession call returns a new BannerUnitLoader for the given string.
 */
public final class BannerUnitFactory extends AdFactory {
    @NotNull
    public static final BannerUnitFactory INSTANCE = new BannerUnitFactory();

    public BannerUnitFactory() {
        super(1);
    }

    @Override
    public final AdHandle createSession(String str) {
        return new BannerUnitLoader(str);
    }
}
