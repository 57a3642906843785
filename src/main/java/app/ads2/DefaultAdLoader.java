/*
 * An AdPool of AdRequest2 for one ad unit, using NativeUnitFactory.DEFAULT and the shared native
 * cache.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

public final class DefaultAdLoader
        extends AdPool<AdRequest2> {

    public DefaultAdLoader (@NotNull String adUnitId) {
        super(adUnitId, NativeUnitFactory.DEFAULT, AdCacheRegistry.nativeCache);
    }

    public DefaultAdLoader () {
        this("");
    }

}
