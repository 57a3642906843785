/*
 * Makes threads with the JVM's default thread factory, then renames each one to the given name
 * plus "-th-" and a counter that starts at 1, so a factory named io yields io-th-1, io-th-2 and so
 * on.
 */
package executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class NamedThreadFactory implements ThreadFactory {
    @NotNull private final String name;
    private final ThreadFactory threadFactory;
    @NotNull private final AtomicInteger atomicInteger;

    public NamedThreadFactory(@NotNull String name) {
        this.name = name;
        this.threadFactory = Executors.defaultThreadFactory();
        this.atomicInteger = new AtomicInteger(0);
    }

    @Override
    @NotNull
    public Thread newThread(@NotNull Runnable r) {
        Thread newThread = this.threadFactory.newThread(r);
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append("-th-");
        // incrementAndGet keeps the numbers unique when pool threads are created at the same time.
        sb.append(this.atomicInteger.incrementAndGet());
        newThread.setName(sb.toString());
        return newThread;
    }
}
