package app.ads2;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Base for format-specific session factories. Each instance owns its own initially empty map of
 * handles by unit key.
 */
public abstract class AdFactory {
    public final int format;

    public final HashMap<String, AdHandle> handles;

    @NotNull
    public abstract AdHandle createSession(@NotNull String str);

    public AdFactory(int format) {
        this.format = format;
        this.handles = new HashMap<>();
    }
}
