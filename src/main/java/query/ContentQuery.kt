package query

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/** Reads one column of the document a uri points at. */
object ContentQuery {
    /**
     * The first row's value of the column, or null. A provider without a mime_type column, and a
     * file uri, answer the type the resolver or the file's extension gives; a file uri's display
     * name is its file name.
     */
    @JvmStatic
    fun queryString(context: Context, uri: Uri, column: String): String? {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                    val index = cursor.getColumnIndex(column)
                    if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) return cursor.getString(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val name = if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path?.let { File(it).name } else null
        return when (column) {
            OpenableColumns.DISPLAY_NAME -> name
            "mime_type" -> context.contentResolver.getType(uri)
                ?: name?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.substringAfterLast('.', "").lowercase()) }
            else -> null
        }
    }
}
