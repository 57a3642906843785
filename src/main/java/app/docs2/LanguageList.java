package app.docs2;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The languages offered on the language screen, each under its own name.
 */
public final class LanguageList {
    public static final List<LanguageItem> all = Collections.unmodifiableList(Arrays.asList(
            new LanguageItem("English", "en"),
            new LanguageItem("Español", "es"),
            new LanguageItem("Português", "pt"),
            new LanguageItem("Français", "fr"),
            new LanguageItem("Deutsch", "de"),
            new LanguageItem("Italiano", "it"),
            new LanguageItem("Русский", "ru"),
            new LanguageItem("العربية", "ar"),
            new LanguageItem("हिन्दी", "hi"),
            new LanguageItem("Bahasa Indonesia", "id")));

    private LanguageList() {
    }

    /** The locale the context shows its texts in: the chosen language, else the device's. */
    public static Locale currentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static final class LanguageItem {
        public final String name;
        /** The language tag stored under key_app_language. */
        public final String code;

        public LanguageItem(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /** Same language as the locale, whatever its country. */
        public boolean matches(Locale locale) {
            return locale != null && new Locale(code).getLanguage().equals(new Locale(locale.getLanguage()).getLanguage());
        }
    }
}
