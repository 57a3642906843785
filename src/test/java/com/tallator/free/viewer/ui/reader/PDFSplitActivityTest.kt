/*
 * Checks PDFSplitActivity on a five-page PDF whose pages differ only in height, so the output's
 * page heights show which pages were kept and in what order. The split button turns on once pages
 * are picked; the name dialog lives in a fragment's child fragment manager, and the test waits for
 * the ResultDialog before reading the new file from Documents. A second test starts the activity
 * with no PDF and expects an error dialog that finishes it.
 */
package com.tallator.free.viewer.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dialog.TextInputDialog
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.TestPdfs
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
class PDFSplitActivityTest {

    @Test
    fun pickedPagesAreWrittenAsANewPdfInDocuments() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // page i is 100 + 10 * i points high
        val pdf = TestPdfs.write(File(app.filesDir, "five.pdf"), 5) { 100f + 10f * it }
        val intent = Intent(app, PDFSplitActivity::class.java).setData(Uri.fromFile(pdf)).putExtra("key_from", "tool")
        val activity = Robolectric.buildActivity(PDFSplitActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.split_pages)
        // Both counts must reach 5, so the view holders for positions 1 and 3 exist before they
        // are tapped.
        TestPdfs.waitUntil { grid.adapter?.itemCount == 5 && grid.childCount == 5 }
        val split = activity.findViewById<View>(R.id.split_button)
        // With no page picked, the split button is off.
        assertFalse(split.isEnabled)

        // Pages are picked at 3 and then 1, yet the output holds 110 and 130, so the result
        // follows page order rather than pick order.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(split.isEnabled)
        split.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The name dialog is found through the child fragment manager of fragment R.id.yh, not the
        // activity's.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.yh)!!
        val nameDialog = fragment.childFragmentManager.findFragmentByTag("TextInputDialog") as TextInputDialog
        // Submitted without editing, so the suggested name is used.
        nameDialog.requireView().findViewById<View>(R.id.d7).performClick()

        TestPdfs.waitUntil { fragment.childFragmentManager.findFragmentByTag("ResultDialog") != null }
        val output = TestPdfs.saved(Environment.DIRECTORY_DOCUMENTS, "five_split_%.pdf")
        // pages 2 and 4, in the order shown
        assertEquals(listOf(110f, 130f), TestPdfs.pageHeights(output))
    }

    @Test
    fun intentWithoutAPdfShowsTheErrorAndLeaves() {
        // Built with no intent data, so there is no PDF to open.
        val activity = Robolectric.buildActivity(PDFSplitActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ConfirmDialog")!!
        // Confirming through R.id.d8 finishes the activity.
        dialog.requireView().findViewById<View>(R.id.d8).performClick()
        assertTrue(activity.isFinishing)
    }
}
