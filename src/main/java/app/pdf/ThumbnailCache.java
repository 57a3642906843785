/*
 * Keeps process-wide thumbnail state in static fields: one BitmapLru inside a CacheHolder, which
 * ThumbnailTask also locks on, and a map of pending futures by key.
 */
package app.pdf;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public final class ThumbnailCache {
    @NotNull
    public static final ThumbnailCache.CacheHolder holder = new CacheHolder();
    @NotNull
    public static final ExecutorService executor;
    @NotNull
    public static final HashMap<String, Future<?>> pendingTasks;

    public static final class CacheHolder {
        public final BitmapLru lru = new BitmapLru();
    }

    static {
        // Ten worker threads; extra tasks wait in the queue.
        executor = Executors.newFixedThreadPool(10);
        pendingTasks = new HashMap<String, Future<?>>();
    }
}
