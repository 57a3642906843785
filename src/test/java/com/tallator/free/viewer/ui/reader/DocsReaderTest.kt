/*
 * Opens files from external Documents in DocsReaderActivity the way the home list does. stored
 * inserts a DocEntity into DocRepository, open has OpenReaderAction start the reader from a plain
 * FragmentActivity, and that started intent builds the reader, with the main looper idled
 * afterwards. textView walks the reader's docContainer for the first TextView, and label reads the
 * page indicator. The tests cover Word text and the full-screen toggle, a long text file's paging
 * and share chooser, the page saved for a presentation and where it reopens, and the error dialog
 * for a file that cannot be parsed.
 */
package com.tallator.free.viewer.ui.reader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.docs2.DocType
import app.files.OpenReaderAction
import app.dialog.ConfirmDialog
import app.ui.bindings.ReaderBinding
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.FileProviders
import com.tallator.free.viewer.testing.TestPdfs
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class DocsReaderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // the app's own servers (tracking) answer locally
            LocalServer.start()
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs before every test.
     */
    @Before
    fun sharedFilesUnderThisTestsStorage() = FileProviders.forgetRoots()

    private fun file(name: String): File {
        // mkdirs creates Documents when it is missing; its false result for an existing folder is
        // ignored.
        val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        return File(dir, name)
    }

    /** A file of the device's Documents folder, listed in the app's database as the home list has it. */
    private fun stored(file: File, type: DocType): DocEntity {
        // The name has no extension, the size is the file's length (0 if the file is absent) and
        // the URI has the file scheme; runBlocking waits until the insert has finished.
        val entity = DocEntity(name = file.nameWithoutExtension, path = file.path, size = file.length(), type = type.name,
            uri = Uri.fromFile(file).toString())
        runBlocking { DocRepository.insertDoc(entity) }
        return entity
    }

    /** The reader started with the intent the home list's opener (OpenReaderAction) sends. */
    private fun open(file: File, type: DocType, entity: DocEntity = stored(file, type)): ActivityController<DocsReaderActivity> {
        // A bare activity serves as the starting point, and the reader's intent is taken from its
        // shadow's started activities.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        OpenReaderAction(type, home, Uri.parse(entity.uri), entity).invoke()
        val controller = Robolectric.buildActivity(DocsReaderActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        // Idling lets the reader finish work it posted while loading the document.
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The text the engine's view shows. */
    private fun textView(activity: DocsReaderActivity): TextView {
        // Searches depth first in child order and returns the first TextView found; other leaf
        // views yield null, and the !! below fails when there is none.
        fun find(v: View): TextView? = when (v) {
            is TextView -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find((activity.binding as ReaderBinding).docContainer)!!
    }

    private fun shownText(activity: DocsReaderActivity) = textView(activity).text.toString()

    private fun label(activity: DocsReaderActivity) =
        (activity.binding as ReaderBinding).pageIndicator.text.toString()

    @Test
    fun wordDocumentShowsItsTextAndPageLabel() {
        val docx = file("letter.docx")
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().setText("Dear reader, this is a Word document.")
            docx.outputStream().use { doc.write(it) }
        }
        val activity = open(docx, DocType.WORD).get()
        assertTrue(shownText(activity).contains("Dear reader, this is a Word document."))
        // One short paragraph fits on one page.
        assertEquals("1 / 1", label(activity))

        // a tap on the document toggles full screen
        fun fullScreen() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        // The state is read after each tap, so the second tap must undo the first.
        textView(activity).performClick()
        idle()
        assertTrue(fullScreen())
        textView(activity).performClick()
        idle()
        assertFalse(fullScreen())
    }

    @Test
    fun textFileShowsItsTextAndShares() {
        val lines = (1..400).joinToString("\n") { "line $it" }
        val txt = file("notes.txt").apply { writeText(lines) }
        val activity = open(txt, DocType.OTHER).get()
        assertTrue(shownText(activity).contains("line 400"))
        val label = label(activity)
        // The label starts at page 1 but has more than one page; the label is also the message
        // shown if this fails.
        assertTrue(label, label.startsWith("1 / ") && label != "1 / 1")

        (activity.binding as ReaderBinding).share.performClick()
        // Share starts the system chooser instead of a single app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun presentationLeftAtTheSecondSlideReopensAtTheSavedPage() {
        val pptx = file("talk.pptx")
        XMLSlideShow().use { show ->
            for ((slide, lines) in listOf(40, 40, 1).withIndex()) {
                show.createSlide().createTextBox().text = (1..lines).joinToString("\n") { "slide ${slide + 1} line $it" }
            }
            pptx.outputStream().use { show.write(it) }
        }
        val first = open(pptx, DocType.PPT)
        val activity = first.get()
        assertEquals("1 / 3", label(activity))
        val text = textView(activity)
        val top = text.layout.getLineTop(text.layout.getLineForOffset(text.text.indexOf("slide 2 line 1")))
        (text.parent as View).scrollTo(0, top + text.paddingTop)
        assertEquals("2 / 3", label(activity))

        // Back: the system pauses and destroys the finished reader at once
        (activity.binding as ReaderBinding).back.performClick()
        // Idling lets the click's posted work finish before the reader is checked for finishing.
        idle()
        assertTrue(activity.isFinishing)
        // Robolectric does not run the rest of the lifecycle on finish, so the test pauses, stops
        // and destroys the reader itself.
        first.pause().stop().destroy()
        // as in the PDF reader, the page after the one shown is saved and is the 0-based page the next open shows
        val dao = DocRepository.getDatabase().docDao()
        // The doc_id extra names the database row the reader saves its page to.
        val docId = activity.intent.getLongExtra("doc_id", 0)
        // Slide 2 is index 1, so the saved page is 2; the wait ends only once the stored value has
        // reached it.
        TestPdfs.waitUntil { runBlocking { dao.findById(docId)!!.page } == 2 }

        // The entity is read back from the DAO so the reopen carries the saved page instead of the
        // original 0.
        val again = open(pptx, DocType.PPT, runBlocking { dao.findById(docId)!! }).get()
        // The saved page reaches the reader as the start_page extra.
        assertEquals(2, again.intent.getIntExtra("start_page", 0))
        // the short last slide, scrolled to the end, counts as shown: leaving stores "finished" (-1)
        assertEquals("3 / 3", label(again))
        assertEquals(-1, again.pageIndex)
    }

    @Test
    fun unreadableFileEndsInTheErrorDialog() {
        // Five bytes that do not make up a valid Word file.
        val bad = file("broken.docx").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        val activity = open(bad, DocType.WORD).get()
        // single() fails unless the error dialog is the one and only fragment.
        val dialog = activity.supportFragmentManager.fragments.single() as ConfirmDialog
        // Confirming through R.id.d8 finishes the reader.
        dialog.requireView().findViewById<View>(R.id.d8).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
