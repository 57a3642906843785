/*
 * Format-4 factory: createSession returns a new RewardedUnitLoader for each placement string, and
 * INSTANCE is the shared object.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class RewardedUnitFactory extends AdFactory {
    public static final @NotNull
    RewardedUnitFactory INSTANCE = new RewardedUnitFactory();

    public RewardedUnitFactory() {
        super(4);
    }

    @Override
    public final AdHandle createSession(String placement) {
        return new RewardedUnitLoader(placement);
    }
}
