package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that builds one RewardedAdSession per key. Its format value is 5.
 */
public final class RewardedFactory extends AdFactory {
    @NotNull
    public static final RewardedFactory INSTANCE;

    public RewardedFactory() {
        super(5);
    }

    static {
        RewardedFactory rewardedFactory = new RewardedFactory();
        INSTANCE = rewardedFactory;
    }

    @NotNull
    @Override
    public final AdHandle createSession(@NotNull String str) {
        AdHandle rewardedAdSession = new RewardedAdSession(str);
        return rewardedAdSession;
    }
}
