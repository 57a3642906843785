/*
 * A ThreadPoolExecutor that catches an OutOfMemoryError thrown while a task is handed to the pool,
 * so the error does not reach the caller. In that case the submit methods return an
 * ImmediateFuture built from null, and the overloads that take a second Runnable run it on the
 * calling thread as a fallback. Other failures, such as a task rejected by the pool's default
 * abort policy, still propagate.
 */
package executors;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class SafeThreadPoolExecutor extends ThreadPoolExecutor {
    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Core threads also die after keepAliveTime idle, so an unused pool holds no threads;
        // allowCoreThreadTimeOut throws IllegalArgumentException for a keep-alive of zero, so
        // callers must pass a positive one.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(@NotNull Runnable command) {
        // An OutOfMemoryError while queuing or starting a thread is swallowed, and the caller is
        // not told the task did not run. A task wrapped by submit gets it rethrown, so submit's
        // own fallback runs and its future completes.
        try {
            super.execute(command);
        } catch (OutOfMemoryError error) {
            if (command instanceof FutureTask) {
                throw error;
            }
        }
    }

    /**
     * runnable may be null, in which case a failed hand-off is dropped without notice.
     */
    public final void execute(@NotNull Runnable command, Runnable runnable) {
        try {
            super.execute(command);
        } catch (OutOfMemoryError unused) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    @NotNull
    public Future<?> submit(@NotNull Runnable task) {
        try {
            return super.submit(task);
        } catch (OutOfMemoryError unused) {
            return new ImmediateFuture(null);
        }
    }

    @NotNull
    public final Future<?> submit(@NotNull Runnable task, Runnable runnable) {
        try {
            return super.submit(task);
        } catch (OutOfMemoryError unused) {
            if (runnable != null) {
                runnable.run();
            }
            return new ImmediateFuture(null);
        }
    }

    @Override
    @NotNull
    public <T> Future<T> submit(@NotNull Runnable task, T result) {
        try {
            // On failure the given result is not used, and the returned future is built from null.
            return super.submit(task, result);
        } catch (OutOfMemoryError unused) {
            return new ImmediateFuture(null);
        }
    }

    @Override
    @NotNull
    public <T> Future<T> submit(@NotNull Callable<T> task) {
        try {
            return super.submit(task);
        } catch (OutOfMemoryError unused) {
            return new ImmediateFuture(null);
        }
    }
}
