package app.ads2;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Base for format-specific session factories. Each instance owns its own initially empty extras
 * map.
 */
public abstract class AdFactory {
    public final int format;

    public final HashMap extras;

    @NotNull
    public abstract AdHandle createSession(@NotNull String str);

    public AdFactory(int format) {
        this.format = format;
        this.extras = new HashMap();
    }
}
