package app.docs2

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.testing.MediaStoreProvider
import com.tallator.free.viewer.testing.StorageAccess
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
    private lateinit var activity: Activity

    @Before
    fun mediaStore() {
        MediaStoreProvider.install()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun scannedPdf(name: String) = File(app.cacheDir, name).apply { writeBytes(ByteArray(300) { 7 }) }

    @Test
    fun scannedPdfIsMovedIntoDocumentsStoredAndListedAndItsNameIsThenTaken() = runBlocking {
        StorageAccess.grant(app)
        val scan = scannedPdf("scan.pdf")

        val (_, id, stored) = MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scan), "PDF_image2pdf_1.pdf")!!

        assertTrue(stored)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF_image2pdf_1.pdf")
        assertEquals(300L, saved.length())
        assertFalse(scan.exists())
        assertEquals(saved.path, DocRepository.getDatabase().docDao().findById(id)!!.path)
        assertTrue(MediaFileScanner.pdfEntities.any { it.id == id })

        assertNull(MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scannedPdf("again.pdf")), "PDF_image2pdf_1.pdf"))
    }

    @Test
    fun withoutStorageAccessTheCopyIsNotStoredAndATakenNameIsFoundThroughMediaStore() = runBlocking {
        val (_, id, stored) = MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scannedPdf("scan.pdf")), "PDF_image2pdf_2.pdf")!!
        assertFalse(stored)
        assertEquals(0L, id)

        assertNull(MediaFileScanner.saveToDocuments(activity, Uri.fromFile(scannedPdf("again.pdf")), "PDF_image2pdf_2.pdf"))
    }
}
