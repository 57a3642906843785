package app.holder;

import org.jetbrains.annotations.NotNull;

import app.ads2.AdLoaderBase;
import app.ads2.AdSession;

/**
 * Holds one loader whose session type Y matches its AdLoaderBase parameter.
 */
public class ValueHolder<T extends AdLoaderBase<Y>, Y extends AdSession> {
    @NotNull
    public final T value;

    public ValueHolder(@NotNull T value) {
        this.value = value;
    }
}
