package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one InterstitialUnitLoader per key. Its format value is 2.
 */
public final class InterstitialUnitFactory extends AdFactory {
    @NotNull
    public static final InterstitialUnitFactory INSTANCE;

    public InterstitialUnitFactory() {
        super(2);
    }

    static {
        INSTANCE = new InterstitialUnitFactory();
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        return new InterstitialUnitLoader(str);
    }
}
