package app.docs2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * The language the user chose on the language screen (stored under key_app_language).
 */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** The chosen locale, or null while none has been chosen. */
    public static Locale getAppLocale() {
        MMKV mmkv = AppPrefs.mmkv();
        String code = mmkv == null ? null : mmkv.decodeString("key_app_language");
        return TextUtils.isEmpty(code) ? null : Locale.forLanguageTag(code);
    }

    /** The context with the chosen locale (for attachBaseContext), or newBase itself while none has been chosen. */
    public static Context wrap(Context newBase) {
        Locale locale = getAppLocale();
        if (locale == null) {
            return newBase;
        }
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(locale);
        return newBase.createConfigurationContext(config);
    }
}
