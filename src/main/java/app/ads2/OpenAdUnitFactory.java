package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one OpenAdUnitLoader per key. Its format value is 5.
 */
public final class OpenAdUnitFactory extends AdFactory {
    @NotNull
    public static final OpenAdUnitFactory INSTANCE;

    public OpenAdUnitFactory() {
        super(5);
    }

    static {
        INSTANCE = new OpenAdUnitFactory();
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        return new OpenAdUnitLoader(str);
    }
}
