/*
 * Runs background work on a shared thread pool sized from the CPU count; if submission fails, the
 * work runs on the caller's thread instead.
 */
package app.tracking;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池执行器
 */
public final class TaskExecutor {

    public static final ThreadPoolExecutor executor;

    static {
        int coreNum = Runtime.getRuntime().availableProcessors();

        // With 4 processors the pool has 5 core threads and a maximum of 9. Work waits in the
        // unbounded queue while 5 threads are busy. Idle threads, core ones included, exit after 1
        // second.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                coreNum + 1,
                coreNum * 2 + 1,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        pool.allowCoreThreadTimeOut(true);

        executor = pool;

        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * The returned Future is null when the work ran inline on the caller's thread. Anything that
     * inline run throws is caught and printed rather than passed to the caller.
     */
    public static Future execute(Runnable runnable) {
        Future future = null;
        try {
            try {
                // 尝试提交到线程池
                future = TaskExecutor.executor.submit(runnable);
            } catch (Throwable ignore) {
            }
            // 提交失败时在当前线程执行
            if (future == null) {
                runnable.run();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return future;
    }

}
