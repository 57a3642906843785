/*
 * Hands out seven SafeThreadPoolExecutor pools, one for each kind of work its getter names, and
 * each getter is declared to return non-null.
 */
package executors;

import org.jetbrains.annotations.NotNull;

public interface ExecutorProvider {
    @NotNull SafeThreadPoolExecutor getDownloaderExecutor();
    @NotNull SafeThreadPoolExecutor getLoggerExecutor();
    @NotNull SafeThreadPoolExecutor getJobExecutor();
    @NotNull SafeThreadPoolExecutor getIoExecutor();
    @NotNull SafeThreadPoolExecutor getBackgroundExecutor();
    @NotNull SafeThreadPoolExecutor getOffloadExecutor();
    @NotNull SafeThreadPoolExecutor getUaExecutor();
}
