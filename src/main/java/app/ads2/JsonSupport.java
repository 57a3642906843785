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

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** Null when json is empty or not of the type. */
    public static <T> T fromJson(Class<T> type, String json) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
