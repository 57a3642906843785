/*
 * Checks DocScannerResultActivity against a two-page PDF written under filesDir/scan. The activity
 * shows the file's name, renames the file through TextInputDialog while refusing a name already
 * used in that folder, and opens the renamed file in PDFReaderActivity. The submit helper types a
 * name and idles the main looper, so each rename has finished before the test asserts on it.
 */
package com.tallator.free.viewer.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.dialog.TextInputDialog
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.TestPdfs
import office.render.DrawingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocScannerResultActivityTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Idling the main looper runs work the click posted, so the file and label reflect the submit
     * before the next assertion.
     */
    private fun submit(dialog: TextInputDialog, name: String) {
        dialog.requireView().findViewById<EditText>(R.id.gm).setText(name)
        dialog.requireView().findViewById<View>(R.id.d7).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scanIsRenamedThenOpensInThePdfReader() {
        val scan = TestPdfs.write(File(app.filesDir, "scan/PDF_scan_1.pdf"), 2)
        // A file named taken.pdf in the scan's own folder makes the first name tried clash.
        File(scan.parentFile, "taken.pdf").writeText("x")
        val intent = Intent(app, DocScannerResultActivity::class.java)
            .putExtra("kYgfSWsx", scan.path).putExtra("xnvsYLtP", 1234L)
        val activity = Robolectric.buildActivity(DocScannerResultActivity::class.java, intent).setup().get()
        // The name label is read only after the view model's imagePath has a value.
        TestPdfs.waitUntil { activity.viewModel.imagePath.value != null }
        val name = activity.findViewById<TextView>(R.id.a66)
        assertEquals("PDF_scan_1.pdf", name.text.toString())

        // lastCallTime is set to 0 before each of the two clicks in this test.
        DrawingUtils.lastCallTime = 0L
        activity.findViewById<View>(R.id.t7).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("TextInputDialog") as TextInputDialog
        // a name that is taken asks again
        submit(dialog, "taken")
        // After the refused name, the original file is still there and the dialog stays open.
        assertTrue(scan.exists() && dialog.isAdded)
        submit(dialog, "receipt")
        val renamed = File(scan.parentFile, "receipt.pdf")
        // The rename moves the file rather than copying it: the old path is gone and receipt.pdf
        // keeps both pages.
        assertFalse(scan.exists())
        assertEquals(2, TestPdfs.pageCount(renamed))
        // The label on screen follows the rename.
        assertEquals("receipt.pdf", name.text.toString())

        DrawingUtils.lastCallTime = 0L
        activity.findViewById<View>(R.id.a5i).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals("com.tallator.free.viewer.ui.reader.PDFReaderActivity", open.component!!.className)
        // The reader gets a file URI for the renamed path, not the original scan's path.
        assertEquals(Uri.fromFile(renamed), open.data)
    }
}
