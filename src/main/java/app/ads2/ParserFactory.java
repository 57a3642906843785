package app.ads2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory. Every createSession call returns a new AdLoaderFactory for the given string.
 */
public final class ParserFactory extends AdFactory {
    @NotNull
    public static final ParserFactory INSTANCE = new ParserFactory();

    public ParserFactory() {
        super(1);
    }

    @Override
    public final AdHandle createSession(String str) {
        return new AdLoaderFactory(str);
    }
}
