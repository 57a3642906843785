/*
 * Adds signing headers to OkHttp requests. At construction, init gathers device, app and config
 * values into a JSON string and picks a timestamp and a 10-character random nonce. It then
 * computes an uppercase MD5 signature over those three values plus AdConfigHolder.adsId. intercept
 * attaches these stored values to each request, so every request through one instance carries the
 * same timestamp, nonce and signature. If init throws partway, fields not yet assigned keep their
 * empty or zero defaults.
 */
package app.ads2

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import core.AppContextProvider
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.util.Locale
import java.util.TreeMap

class SignInterceptor : Interceptor {
    var timestamp: Long = 0
    var bundleId = ""

    var requestParams: String = ""

    var nonce: String = ""

    var signature: String = ""

    private fun init() {
        bundleId = AdConfigHolder.adUnit
        try {
            val context = AppContextProvider.getContext()
            val base = JSONObject()
            base.put("quoy", 2)
            base.put("w5ea", bundleId)
            base.put("ph89", Build.BRAND.lowercase(Locale.ENGLISH))
            base.put("zz26", Build.MODEL)
            base.put("clmc", Build.VERSION.SDK_INT.toString())
            base.put("clmc", Build.VERSION.SDK_INT)
            base.put("ca4e", Build.VERSION.RELEASE)

            val configuration = Resources.getSystem().configuration
            val locale = configuration.locales.get(0)
            val locales = configuration.locales

            base.put("wdr7", (if (locales.size() > 0) locales[0] else locale).language)
            base.put("ygvy", DeviceInfo.getVersionName(context))
            // The version lookup is repeated here because getVersionName skips its lookup once
            // versionName is cached, so versionCode can still be 0 at this point.
            if (DeviceInfo.versionCode == 0 && context != null) {
                try {
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (DeviceInfo.versionCode == 0) {
                        val code = packageInfo.versionCode
                        if (code != 0) {
                            DeviceInfo.versionCode = code
                        }
                    }
                    if (TextUtils.isEmpty(DeviceInfo.versionName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                        DeviceInfo.versionName = packageInfo.versionName
                    }
                } catch (ignore: Throwable) {
                }
            }
            base.put("wzep", DeviceInfo.versionCode)
            base.put("m20l", context?.packageName ?: "")
            base.put("yrue", DeviceInfo.getNetworkOperator2(context))
            base.put("svz9", AdConfigHolder.region)
            base.put("l6xq", AdConfigHolder.mediationKey)
            base.put("csu0", "1.1.0.37")
            base.put("j2a4", 101010037)
            base.put("uwzs", 1)
            // Screen size is read from the system display metrics once and cached in DeviceInfo. A
            // stored value of zero or less causes a fresh read.
            if (DeviceInfo.screenWidth <= 0) {
                DeviceInfo.screenWidth = Resources.getSystem().displayMetrics.widthPixels
            }
            base.put("screen_width", DeviceInfo.screenWidth)
            if (DeviceInfo.screenHeight <= 0) {
                DeviceInfo.screenHeight = Resources.getSystem().displayMetrics.heightPixels
            }
            base.put("screen_height", DeviceInfo.screenHeight)
            requestParams = base.toString()
            timestamp = System.currentTimeMillis()

            val possibleWords =
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val random = java.util.Random()
            val sb = java.lang.StringBuilder()
            for (i in 0..9) {
                // nextInt(62) covers indices 0 through 61, one per character of the 62-character
                // alphabet, so each of the ten positions can be any digit or ASCII letter.
                val number = random.nextInt(62)
                sb.append(possibleWords[number])
            }
            nonce = sb.toString()
            // TreeMap sorts the keys, so the signed text is always
            // "base=<json>&nonce=<nonce>&timestamp=<ms>&" in that order.
            val params = TreeMap<String, Any>().apply {
                put("base", requestParams)
                put("nonce", nonce)
                put("timestamp", timestamp)
            }
            val sb2 = java.lang.StringBuilder()
            for (entry in params.entries) {
                val key = entry.key
                val value = entry.value
                // Only an entry keyed "content" would be left out of the signed text. None of the
                // three keys matches, so all are included.
                if (TextUtils.isEmpty(key) || key != "content") {
                    sb2.append(key).append("=").append(value).append("&")
                }
            }
            // The key pair is appended after the trailing "&", giving
            // "...&timestamp=<ms>&key=<adsId>". A null MD5 result becomes an empty signature.
            val md5 = DeviceInfo.md5(sb2.append("key").append("=").append(AdConfigHolder.adsId).toString()) ?: ""
            val upperCase = md5.uppercase(Locale.ENGLISH)
            signature = upperCase ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This block runs after the property initializers above it, so init's results replace their
     * defaults. Moving it above those declarations would let the initializers reset the computed
     * values.
     */
    init {
        init()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Rebuild the request with the signing headers added
        val request = chain.request()
        val headers = request.newBuilder()
        // These are the values fixed at construction and are not recomputed per request. The
        // bundle header is added only when the adUnit read in init was non-empty.
        headers.addHeader("base", requestParams)
        headers.addHeader("timestamp", timestamp.toString())
        headers.addHeader("nonce", nonce)
        headers.addHeader("sign", signature)
        if (!TextUtils.isEmpty(bundleId)) {
            headers.addHeader("x-request-bundle", bundleId)
        }
        return chain.proceed(headers.build())
    }
}
