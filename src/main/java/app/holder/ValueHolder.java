package app.holder;

import org.jetbrains.annotations.NotNull;

import app.ads2.AdPool;
import app.ads2.AdSession;

/**
 * Holds one loader whose session type Y matches its AdPool parameter.
 */
public class ValueHolder<T extends AdPool<Y>, Y extends AdSession> {
    @NotNull
    public final T value;

    public ValueHolder(@NotNull T value) {
        this.value = value;
    }
}
