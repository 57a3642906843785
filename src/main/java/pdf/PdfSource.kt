package pdf

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.docs2.DocType
import app.docs2.MediaFileScanner
import app.docs2.PermissionChecks
import com.tallator.free.viewer.App
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import com.tom_roush.pdfbox.pdmodel.PDDocument
import model.MergeItem
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException

/**
 * An open PDF to take pages from (pdfbox-android), and the writing of new PDFs into the shared
 * Documents folder.
 */
class PdfSource(val document: PDDocument) : Closeable {

    override fun close() {
        document.close()
    }

    companion object {
        /** The files to merge as (uri, password); throws when one is gone. */
        fun prepare(activity: Activity, items: List<MergeItem>): List<Pair<Uri, String?>> = items.map { item ->
            val file = File(item.doc.path ?: "")
            if (!file.isFile) throw FileNotFoundException(file.path)
            Uri.fromFile(file) to null
        }

        fun open(file: Pair<Uri, String?>): PdfSource {
            val stream = App.getContext().contentResolver.openInputStream(file.first)
                ?: throw FileNotFoundException(file.first.toString())
            return PdfSource(stream.use { PDDocument.load(it, file.second ?: "") })
        }

        /**
         * Appends the sources' pages, in order, into a new PDF named fileName in Documents. The
         * sources are closed afterwards. onOutput gets the new file's uri as soon as it exists.
         */
        suspend fun merge(resolver: ContentResolver, fileName: String, sources: List<PdfSource>, onOutput: (Uri) -> Unit): Pair<Uri, DocEntity?> {
            try {
                PDDocument(MemoryUsageSetting.setupMainMemoryOnly()).use { merged ->
                    val merger = PDFMergerUtility()
                    sources.forEach { merger.appendDocument(merged, it.document) }
                    return saveToDocuments(resolver, fileName, merged, onOutput)
                }
            } finally {
                sources.forEach { it.close() }
            }
        }

        /**
         * Writes document as "<fileName>.pdf" into the shared Documents folder through MediaStore.
         * With storage permission the new file is also added to the documents database and lists;
         * the entity is null otherwise.
         */
        suspend fun saveToDocuments(resolver: ContentResolver, fileName: String, document: PDDocument, onOutput: (Uri) -> Unit): Pair<Uri, DocEntity?> {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.pdf")
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
            }
            val uri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values)
                ?: throw FileNotFoundException("$fileName.pdf")
            onOutput(uri)
            resolver.openOutputStream(uri)!!.use { document.save(it) }

            if (!PermissionChecks.hasStoragePermission(App.getContext())) return uri to null
            val path = resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: return uri to null
            val entity = DocEntity.fromFile(File(path), DocType.PDF, 0).apply { this.uri = uri.toString() }
            DocRepository.insertDoc(entity)
            MediaFileScanner.reloadEntities()
            return uri to entity
        }
    }
}
