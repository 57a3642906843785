package json;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing the backend's answers.
 */
public final class GsonHolder {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
