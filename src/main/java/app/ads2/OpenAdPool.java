package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class OpenAdPool extends AdPool<OpenAdSession> {
    public OpenAdPool() {
        this("");
    }

    /**
     * Pairs OpenAdUnitFactory with the open-ad cache. The no-argument form passes an empty string.
     */
    public OpenAdPool(@NotNull String str) {
        super(str, OpenAdUnitFactory.INSTANCE, AdCacheRegistry.openCache);
    }
}
