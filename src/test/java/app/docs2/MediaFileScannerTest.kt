/*
 * Robolectric tests that put files in the shadowed external Documents folder, run
 * MediaFileScanner's flow to its end and check the scanner's in-memory lists (pdfEntities,
 * wordEntities, otherEntities) and the rows reached through DocRepository. Every test drives the
 * scanner through scan(), which sets isScanning first, collects the whole flow and expects it
 * cleared at the end. Assertions pick entries and rows by path or name rather than by totals.
 */
package app.docs2

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaFileScannerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so each use asks DocRepository's current database for
     * docDao().
     */
    private val dao get() = DocRepository.getDatabase().docDao()

    private fun documentsFile(name: String, bytes: Int): File {
        // Storage is marked mounted on every call, so any test can create a file before its first
        // scan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        dir.mkdirs()
        // Writes `bytes` copies of 'x'. With 0 the file exists but is empty, which the first test
        // uses to show empty files are not listed.
        return File(dir, name).apply { writeBytes(ByteArray(bytes) { 'x'.code.toByte() }) }
    }

    private fun scan() = runBlocking {
        // Set to true before collecting so the final check shows the flow itself clears it.
        MediaFileScanner.isScanning = true
        val emitted = MediaFileScanner.scanFlow(context, false).toList()
        // The whole flow is collected, so this checks both the values and their order: exactly
        // false, then true.
        assertEquals(listOf(false, true), emitted)
        assertFalse(MediaFileScanner.isScanning)
    }

    @Test
    fun scanFindsDocumentsOnStorageAndListsThemByType() {
        val pdf = documentsFile("report.pdf", 100)
        val word = documentsFile("letter.docx", 50)
        documentsFile("empty.pdf", 0)
        scan()
        // The entry for "report.pdf" carries the name "report", without its extension.
        assertEquals(listOf("report"), MediaFileScanner.pdfEntities.filter { it.path == pdf.path }.map { it.name })
        assertTrue(MediaFileScanner.wordEntities.any { it.path == word.path })
        assertFalse(MediaFileScanner.pdfEntities.any { it.name == "empty" })
        // The same PDF also appears in otherEntities, so the lists can overlap.
        assertTrue(MediaFileScanner.otherEntities.any { it.path == pdf.path })
    }

    @Test
    fun aChangedFileKeepsItsRowAndARemovedOneStaysRemoved() = runBlocking {
        val file = documentsFile("changing.pdf", 10)
        scan()
        // single fails on zero or several matches, so this also checks that the scan stored one
        // row for the path.
        val first = dao.getAllRaw().single { it.path == file.path }
        // Page 4 is set so the next scan can show that a changed file keeps its reading position.
        DocRepository.updatePage(first.id, 4)

        file.writeBytes(ByteArray(30))
        // The modification time is moved a minute past the stored date, so the second scan sees a
        // changed file: same id and page 4, but the new size of 30 bytes.
        file.setLastModified(first.date + 60_000)
        scan()
        val changed = dao.getAllRaw().single { it.path == file.path }
        assertEquals(first.id, changed.id)
        assertEquals(30L, changed.size)
        assertEquals(4, changed.page)

        // Once the row is marked removed, a rescan keeps exactly one removed row and lists no PDF
        // for the path.
        assertTrue(DocRepository.updateRemoved(changed))
        scan()
        assertEquals(1, dao.getAllRaw().count { it.path == file.path && it.removed == 1 })
        assertFalse(MediaFileScanner.pdfEntities.any { it.path == file.path })
    }

    @Test
    fun documentIsKeptUpdatedAndDroppedOnceItsFileIsGone() = runBlocking {
        val file = documentsFile("kept.pdf", 20)
        // Built with page 0; insertDoc is expected to set the id on this same object, so it can be
        // used below.
        val doc = DocEntity.fromFile(file, DocType.PDF, 0)
        DocRepository.insertDoc(doc)
        assertTrue(doc.id > 0)

        assertTrue(DocRepository.updateBookmark(doc, true))
        assertTrue(DocRepository.updateNameAndPath(doc, "kept2", file.path))
        assertTrue(DocRepository.updatePage(doc.id, 7))
        val stored = dao.findById(doc.id)!!
        assertEquals(7, stored.page)
        assertEquals(1, stored.bookmark)
        assertEquals("kept2", stored.name)
        assertEquals(DocType.PDF, stored.docType)

        // No row has this id, so updatePage reports false.
        assertFalse(DocRepository.updatePage(Long.MAX_VALUE, 1))
        file.delete()
        // With the file deleted, buildPathMap is expected to delete its row.
        MediaFileScanner.buildPathMap()
        assertNull(dao.findById(doc.id))
    }
}
