package app.docs2;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.o1_2;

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
        MMKV mmkv = o1_2.l();
        String code = mmkv == null ? null : mmkv.decodeString("key_app_language");
        return TextUtils.isEmpty(code) ? null : Locale.forLanguageTag(code);
    }
}
