/*
 * Hands AdFactory the format number 3 and returns a new NativeUnitLoader on each createSession
 * call. DEFAULT and INSTANCE point to the same object, and the private constructor keeps it the
 * only one.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory of the native format (3): one NativeUnitLoader per key.
 */
public final class NativeUnitFactory extends AdFactory {
    @NotNull
    public static final NativeUnitFactory INSTANCE = new NativeUnitFactory();
    @NotNull
    public static final NativeUnitFactory DEFAULT = INSTANCE;

    private NativeUnitFactory() {
        super(3);
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String key) {
        return new NativeUnitLoader(key);
    }
}
