/*
 * Hands out a ready session for one key from a shared cache, then removes that session from every
 * placement list in the cache. When no session is ready, it reports a show failure to the listener
 * instead.
 */
package app.ads2;

import app.ads.AdEventListener;
import core.AdError;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AdPool<T extends AdSession> {
    public final AdCache<T> pool;
    public final AdFactory factory;
    public final String adKey;

    public AdPool(@NotNull String key, @NotNull AdFactory adFactory, @NotNull AdCache<T> adCache) {

        this.adKey = key;
        this.factory = adFactory;
        this.pool = adCache;
    }

    public final AdSession acquire(AdEventListener listener) {
        AdSession ad = this.pool.pollReady(this.adKey);
        // With no ready session, the listener gets error -20007 and the caller receives null.
        if (ad == null) {
            AdError failure = new AdError(-20007, "ERROR_AD_SHOW_ERROR_NONE");
            listener.onAdShowFailed(failure);
        } else {
            AdCache<T> cache = this.pool;
            // The lock is on the cache object itself, the same object whose lists are edited here.
            // Removal therefore cannot interleave with other code that synchronizes on the cache.
            synchronized (cache) {
                for (Map.Entry<String, List<T>> entry : cache.itemsByPlacement.entrySet()) {
                    List<T> items = entry.getValue();
                    if (!items.isEmpty()) {
                        items.remove(ad);
                    }
                }
            }
        }
        return ad;
    }
}
