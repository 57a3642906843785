package com.tallator.free.viewer.ui.reader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.docs2.DocType
import app.files.OpenReaderAction
import app.thumbs.ThumbnailAdapter
import app.ui.bindings.SearchFormBinding
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.FileProviders
import com.tallator.free.viewer.testing.TestPdfs
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PdfReaderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // the app's own servers (tracking) answer locally
            LocalServer.start()
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun sharedFilesUnderThisTestsStorage() = FileProviders.forgetRoots()

    /** A PDF in the device's Documents folder, listed in the app's database as the home list has it. */
    private fun storedPdf(name: String, pages: Int, password: String? = null): DocEntity {
        PDFBoxResourceLoader.init(context)
        val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS)
        val file = TestPdfs.write(File(dir, name), pages, password = password)
        val entity = DocEntity(name = file.nameWithoutExtension, path = file.path, size = file.length(), type = "PDF",
            uri = Uri.fromFile(file).toString())
        runBlocking { DocRepository.insertDoc(entity) }
        return entity
    }

    /** The reader started with the intent the home list's opener (OpenReaderAction) sends. */
    private fun open(entity: DocEntity): ActivityController<PDFReaderActivity> {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        OpenReaderAction(DocType.PDF, home, Uri.parse(entity.uri), entity).invoke()
        val intent = shadowOf(home).nextStartedActivity
        val controller = Robolectric.buildActivity(PDFReaderActivity::class.java, intent).setup()
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun PDFReaderActivity.label() = binding.pageCountText.text.toString()

    private fun PDFReaderActivity.clickThumbnail(position: Int) {
        val strip = binding.thumbnailList
        strip.measure(1000, 1000)
        strip.layout(0, 0, 1000, 1000)
        (strip.findViewHolderForAdapterPosition(position) as ThumbnailAdapter.ThumbnailViewHolder)
            .binding.imageView.performClick()
        idle()
    }

    private fun PDFReaderActivity.tapPage() {
        val t = SystemClock.uptimeMillis()
        binding.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        binding.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun opensAtTheFirstPageJumpsByThumbnailAndShares() {
        val activity = open(storedPdf("two.pdf", 2)).get()
        assertEquals("1 / 2", activity.label())
        assertEquals(2, activity.binding.thumbnailList.adapter!!.itemCount)
        assertEquals("reader banner", 1, activity.binding.bannerContainer.childCount)

        activity.clickThumbnail(1)
        assertEquals("2 / 2", activity.label())
        assertEquals(1, activity.binding.pdfView.currentPage)

        // a tap on the page hides the bars, the next shows them again
        activity.tapPage()
        assertTrue(activity.appBarCollapsed)
        activity.tapPage()
        assertFalse(activity.appBarCollapsed)

        activity.binding.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.scheme)
    }

    @Test
    fun protectedPdfAsksForThePasswordUntilItIsRight() {
        val activity = open(storedPdf("locked.pdf", 3, password = "secret")).get()
        val dialog = activity.dialog
        assertNotNull("password dialog", dialog)

        fun submit(password: String) {
            (dialog!!.binding as SearchFormBinding).inputField.setText(password)
            dialog.requireView().findViewById<View>(R.id.d7).performClick()
            idle()
        }
        submit("wrong")
        assertTrue(dialog!!.isAdded)
        assertEquals(activity.getString(R.string.pdf_password_wrong), (dialog.binding as SearchFormBinding).labelTwo.text.toString())
        assertEquals(View.GONE, activity.binding.thumbnailList.visibility)

        submit("secret")
        assertNull(activity.dialog)
        assertEquals("1 / 3", activity.label())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPrintWhoseDocumentCannotBeReadIsReportedAsFailed() {
        var finished = false
        var failed = false
        val out = File(context.cacheDir, "print.pdf").apply { createNewFile() }
        android.os.ParcelFileDescriptor.open(out, android.os.ParcelFileDescriptor.MODE_WRITE_ONLY).use { destination ->
            app.pdf.PdfPrintAdapter(source.FileDocumentSource(File(context.cacheDir, "gone.pdf")), "Document")
                .onWrite(arrayOf(android.print.PageRange.ALL_PAGES), destination, android.os.CancellationSignal(),
                    object : android.print.PrintDocumentAdapter.WriteResultCallback() {
                        override fun onWriteFinished(pages: Array<out android.print.PageRange>?) {
                            finished = true
                        }

                        override fun onWriteFailed(error: CharSequence?) {
                            failed = true
                        }
                    })
        }
        assertTrue(failed)
        assertFalse(finished)
    }

    @Test
    fun closingThePasswordDialogAfterAWrongEntryLeavesTheReader() {
        val activity = open(storedPdf("shut.pdf", 1, password = "secret")).get()
        val dialog = activity.dialog!!
        (dialog.binding as SearchFormBinding).inputField.setText("wrong")
        dialog.requireView().findViewById<View>(R.id.d7).performClick()
        idle()
        dialog.dialog!!.cancel()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theReachedPageIsSavedAndTheNextOpenResumesThere() {
        val entity = storedPdf("three.pdf", 3)
        val first = open(entity)
        first.get().clickThumbnail(1)
        // Back: the system pauses and destroys the finished reader at once
        first.get().binding.backButton.performClick()
        first.pause().stop().destroy()
        // the reader saves the page after the one shown (-1 once the last page is reached)
        val dao = DocRepository.getDatabase().docDao()
        TestPdfs.waitUntil { runBlocking { dao.findById(entity.id)!!.page } == 2 }

        val again = open(runBlocking { dao.findById(entity.id)!! }).get()
        assertEquals("3 / 3", again.label())
    }
}
