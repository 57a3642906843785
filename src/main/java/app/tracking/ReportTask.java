package app.tracking;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base class of a reported event; each implementation represents one event.
 */
public abstract class ReportTask {

    public static final CopyOnWriteArraySet sentTasks = new CopyOnWriteArraySet<>();

    public JsonElement payload;

    /**
     * Add common parameters: a random 16-character string and the timestamp.
     *
     * @param tm Timestamp
     */
    public static void addCommonParams(JsonObject json, long tm) {
        // Each call draws a fresh 16-character value, so two events built together still differ.
        // The shown tasks pass ServerClock.now as tm.
        json.addProperty("lmoy", AppUtils.randomString(16));
        json.addProperty("timestamp", tm);
    }

    /**
     * Build the data to be reported.
     *
     * @param context Application Context
     */
    public abstract JsonElement buildEvent(Context context);

    /**
     * Returns the ID of the task.
     *
     * @return The task id.
     */
    public abstract String getId();

    /**
     * Determine whether to report the event.
     *
     * @return true if the event should be reported, otherwise false.
     */
    public abstract boolean shouldReport();

    /**
     * Mark the event as sent.
     *
     * @param reported true if the event was reported successfully.
     */
    public abstract void markSent(boolean reported);

    public abstract int getInterval();

    /**
     * Extra flag of the task, false by default.
     */
    public boolean needsRetry() {
        return false;
    }
}
