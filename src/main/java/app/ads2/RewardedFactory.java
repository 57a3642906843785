package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one OpenAdUnitLoader per key. Its format value is 5.
 */
public final class RewardedFactory extends AdFactory {
    @NotNull
    public static final RewardedFactory INSTANCE;

    public RewardedFactory() {
        super(5);
    }

    static {
        INSTANCE = new RewardedFactory();
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        return new OpenAdUnitLoader(str);
    }
}
