package callbacks;

/**
 * A callback queued until something arrives (AdCache keeps the show listeners that found no ad and
 * runs the newest when one is loaded).
 */
public interface CallbackRunner {
    void run();
}
