/*
 * Finds document files on the device and keeps a database of them in step, with five per-type
 * lists in memory. A scan first runs buildPathMap, which deletes rows whose files are gone and
 * maps the rest by path. It then collects candidates from MediaStore, from a walk of the storage
 * roots, or from both, and filterChanged keeps only the new or changed ones before
 * DocRepository.saveAll stores them. reloadEntities reads the rows back and hands them to
 * ReplaceDocsAction under the lock that runSynchronized takes on otherEntities. The volatile
 * isScanning flag is shared: scanIfDue sets and clears it itself, while scanFlow expects the
 * caller to set it and clears it when the flow completes. saveToDocuments copies a uri into the
 * public Documents folder through MediaStore and records the new file the same way.
 */
package app.docs2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.fragment.app.DocMimeType
import app.common.ContextHolder
import core.MmkvInitializer
import com.tallator.free.viewer.App
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import com.blankj.utilcode.util.FileUtils as FileHelper

object MediaFileScanner {
    /**
     * listForType hands out these same list instances, not copies, so every caller shares them;
     * writes made through runSynchronized all lock on otherEntities.
     */
    @JvmField val pdfEntities = ArrayList<DocEntity>()
    @JvmField val wordEntities = ArrayList<DocEntity>()
    @JvmField val sheetEntities = ArrayList<DocEntity>()
    @JvmField val slideEntities = ArrayList<DocEntity>()
    @JvmField val otherEntities = ArrayList<DocEntity>()

    /**
     * Reads _data, date_modified and _size by column name, so a missing column or a failed read
     * gives a fallback value instead of an exception. Returns null for a row with no path, a row
     * whose file no longer exists, or any other throw.
     */
    private fun entityFromCursor(cursor: Cursor): DocEntity? {
        return try {
            val path = try {
                val index = cursor.getColumnIndex("_data")
                if (index >= 0) cursor.getString(index) ?: "" else ""
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            if (TextUtils.isEmpty(path)) return null
            if (!File(path).exists()) return null

            // For "/sdcard/a.report.pdf" this gives fileName "a.report.pdf", name "a.report" and
            // extension "pdf"; a name with no dot, such as "README", serves as both name and
            // extension.
            val fileName = path.substringAfterLast(File.separator)
            val name = fileName.substringBeforeLast(".")
            val type = DocFiles.typeOfExtension(fileName.substringAfterLast("."))

            var date = try {
                val index = cursor.getColumnIndex("date_modified")
                if (index >= 0) cursor.getLong(index) else -1L
            } catch (e: Throwable) {
                e.printStackTrace()
                -1L
            }

            var size = try {
                val index = cursor.getColumnIndex("_size")
                if (index >= 0) cursor.getLong(index) else -1L
            } catch (e: Throwable) {
                e.printStackTrace()
                -1L
            }

            // lastModified already gives milliseconds, which the threshold below leaves alone; a
            // date still at -1 becomes -1000.
            if (date <= 0L) date = FileHelper.getFileByPath(path)?.lastModified() ?: -1L
            // A size of zero or less is taken from the file itself: the summed length for a
            // directory, 0 when no File object comes back, and -1 otherwise.
            if (size <= 0L) {
                val file = FileHelper.getFileByPath(path)
                size = when {
                    file == null -> 0L
                    file.isDirectory -> FileHelper.getLength(file)
                    file.exists() && file.isFile -> file.length()
                    else -> -1L
                }
            }
            // MediaStore reports seconds; values this small are not yet milliseconds
            val milli = if (date >= 9999999999L) date else date * 1000
            // Both date and updateTime get the same millisecond value; a MediaStore value of
            // 1700000000 seconds becomes 1700000000000.
            DocEntity(
                path = path, name = name,
                size = size, date = milli, type = type.name, updateTime = milli
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    @JvmStatic
    fun listForType(type: DocType): MutableList<DocEntity> = when (type) {
        DocType.PDF -> pdfEntities
        DocType.WORD -> wordEntities
        DocType.EXCEL -> sheetEntities
        DocType.PPT -> slideEntities
        DocType.OTHER -> otherEntities
    }

    @Volatile
    var isScanning = false

    /**
     * Keeps documents that are new or whose size, date or type differ from the stored row with the
     * same path. If either input is empty the list passes through unfiltered. Returns null rather
     * than an empty list, so callers can stop on null. A changed document keeps its stored row (id)
     * and what the user set on it; only the file's name, size, date and type are taken anew.
     */
    fun filterChanged(list: List<DocEntity>, pathMap: ArrayMap<String, DocEntity>): List<DocEntity>? {
        // A path with no stored row is kept as new. For a stored /a.pdf of size 100, a scanned
        // size of 120 keeps it as a copy of the stored row carrying size 120; equal size, date and
        // type drop it.
        val rs = if (list.isEmpty() || pathMap.isEmpty()) list else list.filter { doc ->
            val old = pathMap[doc.path]
            !(old != null && old.size == doc.size && old.date == doc.date && old.type == doc.type)
        }.map { doc ->
            pathMap[doc.path]?.copy(name = doc.name, size = doc.size, date = doc.date, updateTime = doc.updateTime, type = doc.type) ?: doc
        }
        // An empty result becomes null, so scanIfDue can return early and scanFlow skips saveAll.
        return if (rs.isNotEmpty()) rs else null
    }

    /**
     * Walks the storage roots at most once an hour and returns the stored changes, or null when it
     * is not due, a scan is already running, or nothing changed. If the stored time cannot be
     * read, lastScanTime stays 0 and the scan is due.
     */
    suspend fun scanIfDue(context: Context): List<DocEntity>? {
        val now = System.currentTimeMillis()
        var lastScanTime = 0L
        if (!TextUtils.isEmpty("key_storage_scan_time")) {
            try {
                // Lazily create the shared MMKV instance
                if (AppPrefs.instance == null) {
                    // The second null check, made inside the lock, keeps two threads from both
                    // initializing MMKV and assigning the instance. Any throw is swallowed, and
                    // lastScanTime stays 0.
                    synchronized(MmkvInitializer::class.java) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize()
                            AppPrefs.instance = MMKV.defaultMMKV()
                        }
                    }
                }
                AppPrefs.instance?.let { lastScanTime = it.decodeLong("key_storage_scan_time", 0L) }
            } catch (e: Throwable) {
            }
        }
        // 60 * 60 * 1000 is 3,600,000 ms. abs makes a stored time in the future count by its
        // distance too, so a last scan 30 minutes ago or 30 minutes ahead both return null.
        if (abs(now - lastScanTime) <= 60 * 60 * 1000) return null
        if (isScanning) return null
        // Setting the flag is a separate step from the check above; the finally block below clears
        // it on every exit.
        isScanning = true
        try {
            // The time is written before the scan starts, so a scan that throws still waits a full
            // hour before the next one.
            val scanTime = System.currentTimeMillis()
            if (!TextUtils.isEmpty("key_storage_scan_time")) {
                try {
                    if (AppPrefs.instance == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize()
                                AppPrefs.instance = MMKV.defaultMMKV()
                            }
                        }
                    }
                    AppPrefs.instance?.encode("key_storage_scan_time", scanTime)
                } catch (e: Throwable) {
                }
            }

            // buildPathMap must run before the comparison so that rows for deleted files are gone
            // and cannot match a scanned path.
            val pathMap = buildPathMap()
            val scanned = scanStorageRoots(context)
            // Unlike scanFlow, this path only walks the storage roots and does not query
            // MediaStore.
            val changed = filterChanged(scanned, pathMap) ?: return null
            DocRepository.saveAll(changed)
            return changed
        } finally {
            // Cleared on the early null return and on exceptions as well as on success.
            isScanning = false
        }
    }

    /**
     * The home screen's scan. Loads the stored documents into the lists and emits false while
     * the scan runs, then looks through MediaStore and, unless mediaStoreOnly, walks the storage
     * roots too, stores what is new or changed, reloads the lists and emits true. The caller sets
     * isScanning before collecting; it is cleared when the flow ends, however it ends.
     */
    fun scanFlow(context: Context, mediaStoreOnly: Boolean): Flow<Boolean> = flow {
        reloadEntities()
        // The first false lets the collector show the stored lists before the slower scan.
        emit(false)
        val pathMap = buildPathMap()
        val scanned = scanMediaStore(context)
        if (!mediaStoreOnly) scanned.addAll(scanStorageRoots(context))
        // the same file can come from both volumes and from the walk
        filterChanged(scanned.distinctBy { it.path }, pathMap)?.let { DocRepository.saveAll(it) }
        reloadEntities()
        emit(true)
    }.onCompletion { isScanning = false }

    /**
     * Queried in this order by scanMediaStore.
     */
    val volumeNames = arrayOf(MediaStore.VOLUME_EXTERNAL, MediaStore.VOLUME_INTERNAL)

    /**
     * Collects candidate root directories and walks each one into a LinkedHashSet of paths, so a
     * file reached from two overlapping roots is listed once. Only files whose type is not OTHER
     * become entities, each built with 0.
     */
    fun scanStorageRoots(context: Context): MutableList<DocEntity> {
        val roots = LinkedList<File>()

        val rootPaths: MutableSet<String> = linkedSetOf()

        // With an emulated target of "/storage/emulated" and an external directory of
        // "/storage/emulated/0", the numeric segment "0" gives the root "/storage/emulated/0". A
        // non-numeric last segment leaves the target itself as the root.
        val emulatedStorageTarget = FileUtils.emulatedStorageTarget

        if (!emulatedStorageTarget.isNullOrEmpty()) {
            // Keep only a numeric user segment such as the 0 of /storage/emulated/0
            val lastPath = try {
                Environment.getExternalStorageDirectory()?.absolutePath?.split(File.separator)?.dropLastWhile { it.isEmpty() }?.last()
                    ?.let { segment ->
                        if (segment.isEmpty() || !TextUtils.isDigitsOnly(segment)) "" else segment
                    }
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            rootPaths.add(
                if (!lastPath.isNullOrEmpty()) emulatedStorageTarget + File.separator + lastPath
                else emulatedStorageTarget
            )
        } else {
            // "/storage/emulated/0/Android/data/pkg/files" is cut to "/storage/emulated/0/". Null
            // entries, and paths where "Android/data" is missing (-1) or starts at 0, are dropped.
            rootPaths += ContextCompat.getExternalFilesDirs(context, null).mapNotNull { raw ->
                try {
                    raw?.absolutePath?.indexOf("Android/data")?.takeIf { it > 0 }
                        ?.let { raw.absolutePath.substring(0, it) }
                } catch (e: Throwable) {
                    null
                }
            }
        }
        val secondaryStorage = FileUtils.secondaryStorage
        // File.pathSeparator is ":" on Android, so "/a:/b" adds two candidates; empty trailing
        // entries are removed.
        rootPaths += secondaryStorage?.split(File.pathSeparator)?.dropLastWhile { it.isEmpty() } ?: emptySet()

        if (rootPaths.isEmpty()) {
            // The primary external directory is used only when no candidate was found and the
            // storage is mounted.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                roots.offer(File(Environment.getExternalStorageDirectory().path))
            }
        } else {
            // Candidates that do not exist or are not directories are dropped here.
            rootPaths.mapNotNull { aPath -> File(aPath) }.filter { it.exists() && it.isDirectory }
                .let { safeStorageDirs ->
                    roots.addAll(safeStorageDirs)
                }
        }

        val result: MutableList<DocEntity> = mutableListOf()

        val files = LinkedHashSet<String>()
        for (dir in roots) {
            // Returning false from onEnter skips a directory whose name starts with a dot, along
            // with everything under it.
            if (dir.exists()) dir.walkTopDown().onEnter { !it.name.startsWith(".") }
                .filter { it.isFile && DocFiles.isDocumentFile(it) }
                .forEach { file -> files.add(file.absolutePath) }
        }
        files.forEach { s ->
            val file = s.let(::File)
            val type = DocFiles.typeOfFile(file)
            if (type != DocType.OTHER) {
                result.add(DocEntity.fromFile(file, type, 0))
            }
        }
        return result
    }

    /**
     * Returns null when saveName already exists in Documents. Otherwise it returns the new
     * MediaStore uri, a row id, and whether storage permission was held; the id is 0 when
     * permission is missing or the row could not be read back.
     */
    suspend fun saveToDocuments(activity: Activity, uri: Uri, saveName: String): Triple<Uri, Long, Boolean>? {
        val contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val hasPermission = PermissionChecks.hasStoragePermission(activity)
        // Fall back to MediaStore when the Documents folder cannot be checked directly
        val hasSame = (if (hasPermission) {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            )?.absolutePath?.takeIf { it.isNotEmpty() }?.let { File(it, saveName).exists() }
        } else null) ?: activity.contentResolver?.query(
            contentUri, arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH
            ), "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?"
            , arrayOf(saveName, Environment.DIRECTORY_DOCUMENTS + "/"), null
        )?.use { c ->
            c.count > 0
        } ?: false
        if (hasSame) {
            return null
        }

        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)

        // The !! throws when the insert returns no uri, before any copy or delete happens.
        val insertUri = activity.contentResolver.insert(contentUri, values)!!

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = activity.contentResolver.openInputStream(uri)
            outputStream = activity.contentResolver.openOutputStream(insertUri)

            val buffer = ByteArray(4096)
            var bytesRead: Int

            // read returns -1 at the end of the stream; a read of 0 bytes writes nothing and the
            // loop goes on.
            while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                if (bytesRead > 0) {
                    outputStream!!.write(buffer, 0, bytesRead)
                }
            }
            outputStream?.flush()
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            try {
                outputStream?.close()
            } catch (ignore: Exception) {
                ignore.toString()
            }
            try {
                inputStream?.close()
            } catch (ignore: Exception) {
                ignore.toString()
            }
        }
        // Only a finished copy deletes the source uri.
        FileUtils.deleteUri(activity, uri)

        // Permission is checked again after the copy; without it the file is saved but not
        // recorded.
        if (!PermissionChecks.hasStoragePermission(activity)) {
            return Triple(insertUri, 0L, false)
        }
        // Uses the same columns as scanMediaStore so entityFromCursor can read the row. A cursor
        // with no rows throws NoSuchElementException out of this method.
        val entity = activity.contentResolver.query(
            insertUri, arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE
            ), null, null, null
        )!!.use { c: Cursor ->
            if (c.moveToFirst()) {
                entityFromCursor(c)
            } else {
                throw NoSuchElementException()
            }
        }
        if (entity == null) return Triple(insertUri, 0L, true)
        DocRepository.insertDoc(entity)
        // The reload runs after the insert so the lists include the new file before the id is
        // returned.
        reloadEntities()
        return Triple(insertUri, entity.id, true)
    }

    /**
     * Unlike scanStorageRoots, this enters hidden directories. It passes 1 where the storage scan
     * passes 0.
     */
    suspend fun scanDirectory(file: File) {
        // Found files go to saveAll directly, without buildPathMap or filterChanged comparing them
        // with stored rows.
        val result = mutableListOf<DocEntity>()
        for (target in file.walkTopDown().filter { it.isFile && DocFiles.isDocumentFile(it) }) {
            val type = DocFiles.typeOfFile(target)
            if (type != DocType.OTHER) {
                result.add(DocEntity.fromFile(target, type, 1))
            }
        }
        if (result.isNotEmpty()) {
            DocRepository.saveAll(result)
        }
    }

    fun scanMediaStore(context: Context): MutableList<DocEntity> {
        // One "=?" per MIME type, joined with OR inside parentheses and followed by the size
        // check. With three types the selection reads "(mime_type =? OR mime_type =? OR mime_type
        // =?) AND _size > 0", and the arguments come from the same ordered set.
        val mimeTypes: Set<String> = DocMimeType._values().mapTo(linkedSetOf()) { DocMimeType.mimeType(it) }

        val typeSelection = mimeTypes.joinToString(" OR ", "(", ")") {
            "${MediaStore.MediaColumns.MIME_TYPE} =?"
        } + " AND ${MediaStore.MediaColumns.SIZE} > 0"
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE
        )

        val result: MutableList<DocEntity> = mutableListOf()
        for (name in volumeNames) {
            try {
                val uri = MediaStore.Files.getContentUri(name)
                // A null resolver or cursor skips that volume. A throw on one volume is logged and
                // the next volume is still queried.
                val resolver = ContextHolder.makeApplicationIfNeed(context).contentResolver ?: continue
                val cursor = resolver.query(uri, projection, typeSelection, mimeTypes.toTypedArray(), null) ?: continue
                cursor.use { c ->
                    while (c.moveToNext()) {
                        entityFromCursor(c)?.let { entity ->
                            result.add(entity)
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Deletes rows whose files are gone, then maps the remaining rows by path, removed ones
     * included, so a document the user removed is not stored again. A later row with a
     * duplicate path replaces the earlier one.
     */
    suspend fun buildPathMap(): ArrayMap<String, DocEntity> {
        val allDocs = ArrayList(DocRepository.getDatabase().docDao().getAllRaw())
        val missingPaths = mutableListOf<DocEntity>()
        if (allDocs.isNotEmpty()) {
            // removeAll with a side effect: each removed row is also collected so it can be
            // deleted in one call.
            allDocs.removeAll { doc ->
                val gone = !File(doc.path).exists()
                if (gone) missingPaths.add(doc)
                gone
            }
        }
        if (missingPaths.isNotEmpty()) {
            // Deleted before the map is built, so later scans can store these paths again as new.
            DocRepository.getDatabase().docDao().deleteAll(missingPaths)
        }
        return ArrayMap<String, DocEntity>().apply {
            allDocs.forEach { put(it.path, it) }
        }
    }

    /**
     * Every caller locks on the otherEntities instance, so calls made through here never overlap.
     */
    fun runSynchronized(sync: () -> Any?): Any? = synchronized(otherEntities) { sync() }

    suspend fun reloadEntities() {
        val allDocs = DocRepository.getDatabase().docDao().getAll()
        // Reads with getAll and passes the rows to ReplaceDocsAction under the shared lock.
        runSynchronized(ReplaceDocsAction(allDocs))
    }

    suspend fun loadDemoEntities() {
        // Passes the app's "demo" file path with a trailing % to findByPath and hands the result
        // to ReplaceDocsAction under the same lock as reloadEntities.
        runSynchronized(
            ReplaceDocsAction(
                DocRepository.getDatabase().docDao().findByPath(
                    "${App.getInstance().getFileStreamPath("demo").absolutePath}%"
                )
            )
        )
    }
}
