package core;

import android.content.Context;

/**
 * The application context, set by App at start-up (or by the first SDK init that has a
 * context), for code that has none at hand.
 */
public final class AppContextProvider {
    private static volatile Context context;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        if (value != null && context == null) {
            context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
        }
    }
}
