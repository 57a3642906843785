package app.tracking;

import android.content.res.Resources;

import java.util.Locale;

/**
 * The system's locale, whatever language the app itself shows.
 */
public final class LocaleHolder {

    public static Locale get() {
        // Resources.getSystem() keeps the device configuration, untouched by the app's own locale.
        Locale locale = null;
        try {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } catch (Throwable ignored) {
        }
        return locale != null ? locale : Locale.getDefault();
    }
}
