/*
 * Helpers for a text model: they locate its files directory and turn text into a fixed-length
 * array of byte values. Each method returns null when CrashGuard reports this object as crashing,
 * or after it handles a thrown error.
 */
package ml.text

import android.text.TextUtils
import core.AppHolder
import guard.CrashGuard
import java.io.File
import java.nio.charset.Charset

object TextFeatures {

    @JvmStatic
    fun getModelDir(): File? {
        if (CrashGuard.isCrashing(TextFeatures::class.java)) return null
        return try {
            val modelDir = File(AppHolder.getContext().filesDir, "facebook_ml/")
            // Null when the directory is absent and cannot be created.
            if (!modelDir.exists() && !modelDir.mkdirs()) null else modelDir
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(TextFeatures::class.java, e)
            null
        }
    }

    fun normalizeSpaces(text: String): String? {
        if (CrashGuard.isCrashing(this)) return null
        return try {
            val normalizeDigits = text.trim { it <= ' ' }
            val spaces = Regex("\\s+")
            // Trims, then collapses each run of whitespace to one space; "  a\t b " becomes "a b".
            TextUtils.join(" ", spaces.split(normalizeDigits as CharSequence, 0).toTypedArray())
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            null
        }
    }

    fun encodeToByteArray(text: String): IntArray? {
        if (CrashGuard.isCrashing(this)) return null
        try {
            val result = IntArray(128) { 0 }
            val bytes = normalizeSpaces(text)!!.toByteArray(Charset.forName("UTF-8"))
            // first 128 bytes as unsigned values, zero-padded
            for (i in 0 until 128) {
                // Masking maps signed bytes to 0..255, so byte -61 becomes 195. "ab" gives 97 and
                // 98, then 126 zeros.
                result[i] = if (i < bytes.size) bytes[i].toInt() and (0xFF) else 0
            }
            return result
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            return null
        }
    }
}
