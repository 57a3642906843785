/*
 * Drives PDFToolsActivity in several key_mode values against PDFs taken from MediaFileScanner's
 * per-type lists, then the screens it leads to: merge, password add and removal, a long image,
 * Word conversion and sharing. listed adds a DocEntity to the list for its type, pdf writes a test
 * PDF under filesDir, tools builds the activity for a mode and idles, tap clicks a row after
 * zeroing DrawingUtils.lastCallTime, and nameDialog fills in and submits TextInputDialog. The
 * lists are cleared before every test so entries don't carry over, and native graphics mode gives
 * bitmaps real pixels, which the long image test decodes.
 */
package com.tallator.free.viewer.ui.reader

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dialog.TextInputDialog
import app.docs2.DocType
import app.docs2.MediaFileScanner
import app.docs2.ShareUtils
import com.tallator.free.viewer.App
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.TestPdfs
import com.tallator.free.viewer.ui.other.ConvertResultActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.text.PDFTextStripper
import convert.ConvertTaskManager
import convert.ResultData
import office.render.DrawingUtils
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFToolsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun lists() {
        // The lists are shared static state, so entries from an earlier test are cleared first.
        MediaFileScanner.pdfEntities.clear()
        MediaFileScanner.wordEntities.clear()
    }

    /**
     * The id is given explicitly because the merge screen is later given these ids in key_ids.
     */
    private fun listed(file: File, id: Long, type: DocType = DocType.PDF): File {
        val doc = DocEntity(id = id, name = file.nameWithoutExtension, path = file.path, type = type.name)
        MediaFileScanner.listForType(type).add(doc)
        return file
    }

    /**
     * With no password the PDF is written unprotected.
     */
    private fun pdf(name: String, pages: Int, password: String? = null) =
        TestPdfs.write(File(app.filesDir, name), pages, password = password)

    /**
     * Idling after setup lets the file list load before a row is tapped.
     */
    private fun tools(mode: Int): PDFToolsActivity =
        Robolectric.buildActivity(PDFToolsActivity::class.java, Intent(app, PDFToolsActivity::class.java).putExtra("key_mode", mode))
            .setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.zm)

    private fun tap(activity: Activity, position: Int) {
        // Zeroed right before every row click, so each click in a quick series goes through.
        DrawingUtils.lastCallTime = 0L
        list(activity).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * With text null, the suggested name is submitted unchanged.
     */
    private fun nameDialog(activity: FragmentActivity, text: String? = null) {
        val dialog = activity.supportFragmentManager.findFragmentByTag("TextInputDialog") as TextInputDialog
        if (text != null) dialog.requireView().findViewById<EditText>(R.id.gm).setText(text)
        dialog.requireView().findViewById<View>(R.id.d7).performClick()
        idle()
    }

    /**
     * A plain load that succeeds means no password is needed; only InvalidPasswordException counts
     * as protected, and any other failure is thrown to the test.
     */
    private fun needsPassword(file: File) = try {
        PDDocument.load(file).close()
        false
    } catch (e: InvalidPasswordException) {
        true
    }

    @Test
    fun twoPickedPdfsAreMergedIntoANewPdfInDocuments() {
        listed(pdf("a.pdf", 2), 1)
        listed(pdf("b.pdf", 3), 2)
        // With mode 2 the screen leads to merging.
        val activity = tools(2)
        tap(activity, 0)
        // One picked PDF is not enough: the R.id.e3 button stays off until a second is picked.
        assertFalse(activity.findViewById<View>(R.id.e3).isEnabled)
        tap(activity, 1)
        activity.findViewById<View>(R.id.e3).performClick()

        val started = shadowOf(app).nextStartedActivity
        // The ids reach the merge screen in pick order, 1 then 2.
        assertEquals(listOf(1L, 2L), started.getLongArrayExtra("key_ids")!!.toList())
        val merge = Robolectric.buildActivity(PDFMergeActivity::class.java, started).setup().get()
        idle()
        merge.findViewById<View>(R.id.btn_merge).performClick()
        idle()
        nameDialog(merge, "joined")
        TestPdfs.waitUntil { merge.supportFragmentManager.findFragmentByTag("ResultDialog") != null }
        // The merged file holds 2 + 3 = 5 pages.
        assertEquals(5, TestPdfs.pageCount(TestPdfs.saved(Environment.DIRECTORY_DOCUMENTS, "joined.pdf")))
    }

    @Test
    fun backOnMergeAsksBeforeLeaving() {
        listed(pdf("a.pdf", 1), 1)
        val intent = Intent(app, PDFMergeActivity::class.java).putExtra("key_ids", longArrayOf(1))
        val merge = Robolectric.buildActivity(PDFMergeActivity::class.java, intent).setup().get()
        // onBackPressed is deprecated, so the warning is suppressed for this call.
        @Suppress("DEPRECATION") merge.onBackPressed()
        idle()
        // Back only shows the MessageDialog; the screen finishes after R.id.da is tapped.
        assertFalse(merge.isFinishing)
        val dialog = merge.supportFragmentManager.findFragmentByTag("MessageDialog")!!
        dialog.requireView().findViewById<View>(R.id.da).performClick()
        assertTrue(merge.isFinishing)
    }

    @Test
    fun rowsDraggedOnTheMergeScreenAreNumberedInTheirNewOrder() {
        listed(pdf("a.pdf", 1), 1)
        listed(pdf("b.pdf", 1), 2)
        listed(pdf("c.pdf", 1), 3)
        val intent = Intent(app, PDFMergeActivity::class.java).putExtra("key_ids", longArrayOf(1, 2, 3))
        val merge = Robolectric.buildActivity(PDFMergeActivity::class.java, intent).setup().get()
        idle()
        val rows = merge.findViewById<RecyclerView>(R.id.rv_files)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val handle = first.findViewById<View>(R.id.doc_drag)
        // x is the middle of the handle, and y is the handle's middle offset by the row's top
        // inside the list.
        val x = handle.left + handle.width / 2f
        val y = first.top + handle.top + handle.height / 2f
        // the first row is dragged by its handle below the third
        fun touch(action: Int, dy: Float) {
            // Both times are 0, and each event is followed by 20 ms of main-looper time so posted
            // work runs between moves.
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + dy, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Moves in 8 px steps from 0 to 2.5 row heights; with a 100 px row that is 0, 8 … 248, 32
        // moves.
        for (dy in 0..(2 * first.height + first.height / 2) step 8) touch(MotionEvent.ACTION_MOVE, dy.toFloat())
        // Released 2.5 rows below the start, which lands past the third row's middle.
        touch(MotionEvent.ACTION_UP, 2.5f * first.height)
        // A full second lets the drop settle before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val shown = (0 until 3).map { position ->
            val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<TextView>(R.id.doc_name).text.toString() + " " + row.findViewById<TextView>(R.id.doc_info).text
        }
        // Row a now comes last, and each row's info shows its new position, 1 to 3.
        assertEquals(listOf("b 1", "c 2", "a 3"), shown)
    }

    @Test
    fun passwordIsAddedThenRemovedAndOnlyProtectedPdfsAreListedForRemoval() {
        val file = listed(pdf("secret.pdf", 1), 1)
        listed(pdf("open.pdf", 1), 2)
        val add = tools(3)
        tap(add, 0)
        // In mode 3 the text typed into the dialog is the password that gets set.
        nameDialog(add, "s3cret")
        TestPdfs.waitUntil { needsPassword(file) }
        // The file opens with the new password and still has its one page.
        assertEquals(1, TestPdfs.pageCount(file, "s3cret"))

        val remove = tools(4)
        // Mode 4 lists only secret.pdf, since open.pdf has no password.
        TestPdfs.waitUntil { list(remove).adapter!!.itemCount == 1 && list(remove).childCount == 1 }
        tap(remove, 0)
        nameDialog(remove, "s3cret")
        TestPdfs.waitUntil { !needsPassword(file) }
        // the list is loaded again, without the PDF that is no longer protected
        TestPdfs.waitUntil { list(remove).adapter!!.itemCount == 0 }
    }

    @Test
    fun pdfBecomesOneLongPngInPicturesAsTallAsItsPages() {
        listed(pdf("three.pdf", 3), 1)
        val activity = tools(6)
        tap(activity, 0)
        // Peeking leaves the intent in place, so nextStartedActivity can still take it below.
        TestPdfs.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, started.component!!.className)

        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, started).setup().get()
        DrawingUtils.lastCallTime = 0L
        preview.findViewById<View>(R.id.a65).performClick()
        // Saving is done once R.id.ya is GONE.
        TestPdfs.waitUntil { preview.findViewById<View>(R.id.ya).visibility == View.GONE }
        val png = TestPdfs.saved(Environment.DIRECTORY_PICTURES, "long_image_%.png").readBytes()
        val image = BitmapFactory.decodeByteArray(png, 0, png.size)
        // pages of 200 x 300 points drawn at twice their size, one under the other
        assertEquals(400, image.width)
        // Three 300-point pages at double size give 3 × 600 = 1800 px, and 200 points give a width
        // of 400 px.
        assertEquals(3 * 600, image.height)
    }

    @Test
    fun wordDocumentIsConvertedAfterItsAdAndTheResultsOpen() {
        val word = File(app.filesDir, "letter.docx")
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().setText("Hello tools")
            word.outputStream().use { doc.write(it) }
        }
        listed(word, 1, DocType.WORD)
        val activity = tools(7)
        tap(activity, 0)
        // Conversion runs after its ad, so the wait ends when ConvertResultActivity is started.
        TestPdfs.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == ConvertResultActivity::class.java.name }

        // The newest entry in ConvertTaskManager's results is marked done.
        assertEquals(ResultData.STATE_DONE, ConvertTaskManager.instance.results.last().state)
        // The output takes the Word file's name with a .pdf extension, and its extracted text
        // keeps the paragraph.
        val text = PDDocument.load(TestPdfs.saved(Environment.DIRECTORY_DOCUMENTS, "letter.pdf")).use { PDFTextStripper().getText(it) }
        assertTrue(text.contains("Hello tools"))
        // Built without an intent, the results screen still lists at least one entry.
        val results = Robolectric.buildActivity(ConvertResultActivity::class.java).setup().get()
        idle()
        assertTrue(results.findViewById<RecyclerView>(R.id.zk).adapter!!.itemCount >= 1)
    }

    @Test
    fun pickedPdfsAreSharedTogether() {
        listed(pdf("a.pdf", 1), 1)
        listed(pdf("b.pdf", 1), 2)
        val activity = tools(5)
        tap(activity, 0)
        tap(activity, 1)
        activity.findViewById<View>(R.id.e3).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser carries the real share intent under EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // Both picked PDFs are sent in one ACTION_SEND_MULTIPLE as two URIs.
        assertEquals(2, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        // files on a removable card have no provider URI: nothing is shared
        ShareUtils.shareFiles(activity, listOf(File("/storage/1A2B-3C4D/a.pdf"), File("/storage/1A2B-3C4D/b.pdf")))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
