/*
 * Holds process-wide cached device and app values, plus helpers that fill them lazily.
 * getNetworkOperator2 and getVersionName query the system only while their cached field is empty,
 * so later calls return the stored value. md5 yields a lowercase hex digest of a string's UTF-8
 * bytes. The fields are plain mutable globals that SignInterceptor also reads and writes directly.
 */
package app.ads2

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.nio.charset.Charset
import java.security.MessageDigest

object DeviceInfo {
    var screenWidth = 0
    var screenHeight = 0
    var versionName = ""
    var versionCode = 0
    var networkOperator = ""
    var defaultText = ""
    var defaultLabel = ""

    fun getNetworkOperator2(context: Context?): String {
        // An empty operator is cached the same as "not yet read", so when the system reports none,
        // every call queries it again.
        if (TextUtils.isEmpty(networkOperator)) {
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            networkOperator = tm?.networkOperator ?: ""
        }
        return networkOperator
    }

    /**
     * Returns null for null input, and an empty string if the digest or the charset cannot be
     * obtained.
     */
    fun md5(str: String?): String? {
        if (str == null) return null
        val messageDigest: MessageDigest?
        try {
            messageDigest = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        val bytes: ByteArray
        try {
            bytes = str.toByteArray(Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        val md5 = messageDigest?.digest(bytes)
        val hex = StringBuilder()
        if (md5 != null) {
            for (b in md5) {
                // Masking with 0xFF turns a signed byte such as -1 into 255. Values below 16 get a
                // leading zero, so each byte gives exactly two hex digits, 32 characters in all.
                val i = (b.toInt() and 0xFF)
                if (i < 0x10) hex.append("0")
                hex.append(Integer.toHexString(i))
            }
        }
        return hex.toString()
    }


    /**
     * Returns the app's version name, also caching its version code; empty if it cannot be read.
     *
     * @param context context
     * @return the app version name
     */
    fun getVersionName(context: Context?): String {
        if (versionName.isEmpty() && context != null) {
            try {
                val packInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // versionCode is set only if still 0 and the package reports a nonzero code. A
                // null context or a thrown lookup leaves both fields as they were.
                if (0 == versionCode) {
                    val code = packInfo.versionCode
                    if (0 != code) {
                        versionCode = code
                    }
                }
                if (TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(packInfo.versionName)) {
                    versionName = packInfo.versionName
                }
            } catch (ignore: Throwable) {
            }
        }
        return versionName
    }
}
