package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory of the native format (3): one NativeUnitLoader per key.
 */
public final class AdFormat extends AdFactory {
    @NotNull
    public static final AdFormat INSTANCE = new AdFormat();
    @NotNull
    public static final AdFormat DEFAULT = INSTANCE;

    private AdFormat() {
        super(3);
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String key) {
        return new NativeUnitLoader(key);
    }
}
