/*
 * Checks that the local-documents screen asks for all-files access before listing, then sorts
 * documents into type tabs. The test writes two small files into the public Documents folder and
 * sets the app op that the all-files access check reads. It taps through the rationale dialog,
 * grants the op and hands back the settings page's result. Rows are read from the screen's per-tab
 * adapters.
 */
package com.tallator.free.viewer.account

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import androidx.recyclerview.widget.RecyclerView
import app.dialog.RationaleDialog
import com.tallator.free.viewer.TrackingTest.Companion.await
import com.tallator.free.viewer.account.AccountTest.Companion.click
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CloudLocalFilesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    /**
     * Maps the uid to the package and sets the MANAGE_EXTERNAL_STORAGE app op, so the access check
     * sees the given answer; false sets an errored mode rather than leaving the op unset.
     */
    private fun allFilesAccess(allowed: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        // Environment.isExternalStorageManager asks about the first external volume, for the app's uid
        ShadowEnvironment.addExternalDir("external")
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    private fun document(name: String): File {
        // Storage must report as mounted before the public directory is created and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        // The 64 bytes of 'x' only give the file some content; nothing parses it.
        return File(dir, name).apply { writeBytes(ByteArray(64) { 'x'.code.toByte() }) }
    }

    private fun rowsOf(activity: CloudLocalFilesActivity, tab: Int): List<String> {
        // A tab with no adapter yet counts as empty, and a document with no name gives an empty
        // row.
        val list = activity.tabAdapters[tab] ?: return emptyList()
        return list.items.map { it.doc.name ?: "" }
    }

    @Test
    fun localDocumentsShowByTypeOnceStorageAccessIsGiven() {
        document("minutes.pdf")
        document("letter.docx")
        // Access is denied before the activity is built, so its first check takes the rationale
        // path.
        allFilesAccess(false)
        val controller = Robolectric.buildActivity(CloudLocalFilesActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        // no access yet: the rationale first, then the system's all-files page
        val rationale = activity.supportFragmentManager.fragments.filterIsInstance<RationaleDialog>().single()
        click { rationale.dialog!!.findViewById<android.view.View>(R.id.da).performClick() }
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", page.intent.action)

        allFilesAccess(true)
        // The op is switched to allowed before the result arrives, so the screen's check after the
        // return succeeds.
        shadowOf(activity).receiveResult(page.intent, android.app.Activity.RESULT_OK, null)
        // Rows show names without extensions, so minutes.pdf appears as minutes; the scan finishes
        // later, hence the wait.
        await { rowsOf(activity, 0).takeIf { "minutes" in it } }
        assertEquals(4, activity.binding.tabLayout.tabCount)

        // Moving the pager to the second tab and idling lets that tab load, where the docx file is
        // expected.
        activity.binding.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("letter" in rowsOf(activity, 1))
        val pdfRows = activity.tabAdapters[0]!!.adapter as RecyclerView.Adapter<*>
        // The adapter's item count must equal the rows the tab holds.
        assertEquals(rowsOf(activity, 0).size, pdfRows.itemCount)
    }
}
