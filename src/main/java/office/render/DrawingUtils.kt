package office.render

import app.tracking.LocaleHolder
import app.tracking.SdkManager
import store.PropertyStore
import java.util.Locale

/**
 * The app's small helpers: the double-click guard, immediate tracking properties and the
 * server's language codes. (The office-document helpers are in DrawingOfficeUtils.)
 */
object DrawingUtils {
    /**
     * Shared by every caller of isDoubleClick. It starts at 0, so the first call never counts as a
     * double click.
     */
    @JvmField
    var lastCallTime: Long = 0L

    /**
     * Stores a value built from the given string under the given key.
     */
    @JvmStatic
    fun setProperty(key: String, value: String) {
        val payload = SdkManager.buildPayload(value)
        PropertyStore.put(key, payload, 0L, true)
    }

    /** Maps Java Locale to app-specific locale code (e.g., "zh_CN", "pt_br", "jp"). */
    @JvmStatic
    fun getLocaleCode(locale: Locale?): String {
        var resultCode = ""
        if (locale != null) {
            val lang = locale.language
            // The country comes from LocaleHolder, not from the locale argument.
            val country = LocaleHolder.get().country
            // Chinese with a Hans or Hant script returns at once as "zh_CN" or "zh_TW". Without a
            // script it falls through to the country checks below.
            if ("zh".equals(lang, ignoreCase = true)) {
                val script = locale.script
                if (script.equals("hans", ignoreCase = true)) {
                    return lang + "_CN"
                } else if (script.equals("hant", ignoreCase = true)) {
                    return lang + "_TW"
                }
            }
            resultCode = when {
                "pt" == lang -> "pt_br"
                "in" == lang -> "id"
                "ar" == lang -> "arb"
                "ko" == lang -> "kr"
                "ja" == lang -> "jp"
                "vi" == lang -> "vn"
                "ua" == lang -> "uk"
                "zh" == lang && "CN" == country -> "zh_CN"
                "zh" == lang && "TW" == country -> "zh_TW"
                "es" == lang -> "es_la"
                "AM" == country || "AZ" == country || "BY" == country ||
                    "GE" == country || "KG" == country || "KZ" == country ||
                    "TJ" == country || "TM" == country || "UA" == country ||
                    "ru".equals(lang, ignoreCase = true) -> "ru"
                else -> lang
            }
        }
        return resultCode
    }

    /** Returns true if called within 300 ms of the last recorded call; otherwise records this call. */
    @JvmStatic
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeSinceLast = currentTime - lastCallTime
        // The gap must be at least 1 ms, so a second call in the same millisecond, or after the
        // clock moved back, is not a double click and becomes the new anchor.
        val isRecentDouble = timeSinceLast in 1 until 300
        // A detected double click leaves lastCallTime alone, so the window stays anchored at the
        // first call. Calls at 0, 200 and 280 ms give false, true, true; a call at 350 gives false
        // and becomes the new anchor.
        if (!isRecentDouble) {
            lastCallTime = currentTime
        }
        return isRecentDouble
    }
}
