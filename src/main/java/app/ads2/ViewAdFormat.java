package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class ViewAdFormat extends AdFactory {
    public static final @NotNull
    ViewAdFormat INSTANCE = new ViewAdFormat();

    public ViewAdFormat() {
        super(4);
    }

    @Override
    public final AdHandle createSession(String placement) {
        return new RewardedUnitLoader(placement);
    }
}
