/*
 * Robolectric tests of MediaFileScanner.saveToDocuments, which takes an activity, the Uri of a
 * file and a file name and returns a triple whose second and third parts are a row id and whether
 * a row was stored, or null. With storage access, the source's bytes end up under that name in
 * Documents, the source is gone, and the row is stored and listed. A source that cannot be read
 * makes the call throw and leaves the source in place. Without access nothing is stored, and a
 * name that MediaStore already lists in Documents makes the call return null.
 */
package app.docs2

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.testing.StorageAccess
import com.tallator.free.viewer.testing.TestPdfs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveToDocumentsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built anew before each test by host, since saveToDocuments needs an activity.
     */
    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * 300 bytes, each 7, so a saved length of 300 shows the whole content arrived.
     */
    private fun scannedPdf(name: String) = File(app.cacheDir, name).apply { writeBytes(ByteArray(300) { 7 }) }

    @Test
    fun scannedPdfIsMovedIntoDocumentsStoredAndListed() = runBlocking {
        StorageAccess.grant(app)
        val scan = scannedPdf("scan.pdf")

        // The first part of the triple is not checked; !! fails the test when the call returns
        // null.
        val (_, id, stored) = MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scan), "PDF_image2pdf_1.pdf")!!

        assertTrue(stored)
        val saved = TestPdfs.saved(Environment.DIRECTORY_DOCUMENTS, "PDF_image2pdf_1.pdf")
        assertEquals(300L, saved.length())
        // The source is gone, so the file was moved, not copied.
        assertFalse(scan.exists())
        assertEquals(saved.path, DocRepository.getDatabase().docDao().findById(id)!!.path)
        assertTrue(MediaFileScanner.pdfEntities.any { it.id == id })
    }

    @Test
    fun aCopyThatFailsKeepsItsSource() = runBlocking {
        StorageAccess.grant(app)
        // a folder cannot be read as the document, so the copy fails
        val source = File(app.cacheDir, "pages").apply { mkdirs() }
        File(source, "page1.jpg").writeBytes(ByteArray(10))
        // runCatching turns the throw into a failed result; only the failure matters, not which
        // exception it was.
        assertTrue(runCatching { MediaFileScanner.saveToDocuments(activity, Uri.fromFile(source), "PDF_image2pdf_3.pdf") }.isFailure)
        assertTrue(source.exists())
    }

    @Test
    fun withoutStorageAccessTheCopyIsNotStoredAndATakenNameIsFoundThroughMediaStore() = runBlocking {
        // No StorageAccess.grant in this test, so the app has no access to all files.
        val (_, id, stored) = MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scannedPdf("scan.pdf")), "PDF_image2pdf_2.pdf")!!
        assertFalse(stored)
        // No row was written, and the id is 0.
        assertEquals(0L, id)

        // a PDF in Documents as a device's MediaStore lists it: "Documents/" (Robolectric's keeps the path as given)
        app.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "taken.pdf")
            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/")
        })
        // The name is taken only as a MediaStore entry, with no file on disk, and the call still
        // returns null.
        assertNull(MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scannedPdf("again.pdf")), "taken.pdf"))
    }
}
