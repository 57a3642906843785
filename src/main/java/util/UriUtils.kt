package util

import android.net.Uri

object UriUtils {
    /** The file path of a file:// uri, null for other uris. */
    fun getPathFromUri(uri: String): String? {
        val parsed = Uri.parse(uri)
        return if (parsed.scheme == "file") parsed.path else null
    }
}
