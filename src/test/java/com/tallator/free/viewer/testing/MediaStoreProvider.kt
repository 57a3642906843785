package com.tallator.free.viewer.testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The device's MediaStore, which Robolectric does not have: a row inserted with a relative path
 * and a display name is a file of that name in that shared folder. Install with [install].
 */
class MediaStoreProvider : ContentProvider() {
    private class Row(val file: File, val relativePath: String, val mime: String?)

    private val rows = LinkedHashMap<Long, Row>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val relativePath = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
        val dir = Environment.getExternalStoragePublicDirectory(relativePath.trim('/'))
        dir.mkdirs()
        val file = File(dir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        file.createNewFile()
        val id = (rows.keys.maxOrNull() ?: 0L) + 1
        // MediaStore keeps a relative path with a trailing slash ("Documents/"), however it was given
        rows[id] = Row(file, relativePath.trimEnd('/') + "/", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val rowUri = ContentUris.withAppendedId(uri, id)
        // streams straight to the file: Robolectric cannot close a ParcelFileDescriptor on Java 17
        // without --add-opens
        val resolver = shadowOf(context!!.contentResolver)
        resolver.registerOutputStreamSupplier(rowUri) { FileOutputStream(file) }
        resolver.registerInputStreamSupplier(rowUri) { FileInputStream(file) }
        return rowUri
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        val cursor = MatrixCursor(columns)
        val id = uri.lastPathSegment?.toLongOrNull()
        for ((rowId, row) in rows) {
            if (id != null && rowId != id) continue
            // "display_name = ? AND relative_path = ?"-like selections, compared in order
            val fields = selection?.split(" AND ")?.map { it.substringBefore(" ").trim() } ?: emptyList()
            if (fields.indices.any { i -> value(rowId, row, fields[i]) != selectionArgs?.getOrNull(i) }) continue
            cursor.addRow(columns.map { value(rowId, row, it) })
        }
        return cursor
    }

    private fun value(id: Long, row: Row, column: String): Any? = when (column) {
        MediaStore.MediaColumns._ID -> id
        MediaStore.MediaColumns.DATA -> row.file.path
        MediaStore.MediaColumns.DISPLAY_NAME -> row.file.name
        MediaStore.MediaColumns.RELATIVE_PATH -> row.relativePath
        MediaStore.MediaColumns.DATE_MODIFIED -> row.file.lastModified() / 1000
        MediaStore.MediaColumns.SIZE -> row.file.length()
        MediaStore.MediaColumns.MIME_TYPE -> row.mime
        else -> null
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rows[ContentUris.parseId(uri)] ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val row = rows.remove(ContentUris.parseId(uri)) ?: return 0
        row.file.delete()
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.mime

    companion object {
        fun install() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        }
    }
}
