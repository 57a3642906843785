package app.ads2;

import com.google.gson.Gson;

/**
 * Shared Gson instance.
 */
public final class JsonSupport {
    /**
     * Gson is thread-safe, so this single instance can be shared across threads.
     */
    public static final Gson GSON = new Gson();
}
