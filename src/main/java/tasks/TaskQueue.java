package tasks;

import app.auth.AuthFlow;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs login steps one after another on a background thread.
 */
public final class TaskQueue {

    public static final TaskQueue shared = new TaskQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void enqueue(AuthFlow.Listener listener) {
        executor.execute(() -> listener.login(null));
    }
}
