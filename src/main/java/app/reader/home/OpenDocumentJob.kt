/*
 * Imports a document as a suspend block for a coroutine launcher. invoke shows the home spinner,
 * runs ImportDocumentTask on the IO dispatcher and hides the spinner. It then maps the returned
 * code to dismissing the name dialog or showing an error. On a successful save, ImportDocumentTask
 * also queues ShowImportedDocument on the activity's lifecycle scope, so opening the file happens
 * apart from the dialog handling.
 */
package app.reader.home

import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.docs2.MediaFileScanner
import app.docs2.ReportStats
import app.adrevenue.OpenFileAdController
import app.dialog.TextInputDialog
import app.files.OpenPdfAction
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the home list spinner while a document import runs off the main thread, then settles the
 * name dialog according to the import's result code.
 */
class OpenDocumentJob(
    private val host: ScanButtonController,
    private val nameDialog: TextInputDialog,
    private val uri: android.net.Uri,
    private val path: String
) : suspend (CoroutineScope) -> Unit {
    class ImportDocumentTask(
        private val host: ScanButtonController,
        private val uri: android.net.Uri,
        private val path: String
    ) {
        // Returns 0 or 1 when the document was saved (1 also reloads the list), 2 when nothing was saved, 3 on failure
        suspend fun run(): Int {
            try {
                val result = MediaFileScanner.saveToDocuments(
                    host.activity,
                    uri,
                    path
                )
                if (result != null) {
                    // launchWhenResumed holds the open step until the activity is resumed. The
                    // step therefore runs on the lifecycle scope rather than in this IO block.
                    host.activity.lifecycleScope.launchWhenResumed {
                        ShowImportedDocument(host, result).run()
                    }
                    return if (result.third) 1 else 0
                }
                return 2
            } catch (e: Throwable) {
                // Any Throwable from the save becomes code 3. The message is appended to the
                // event, and a null message gives "move_fail,null".
                e.printStackTrace()
                ReportStats.reportEvent(
                    "scan_file_to_pdf",
                    "move_fail," + e.message
                )
                return 3
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = host.activity
        val binding = activity.homeFragment?.binding
        val progressSpinner = binding?.progressSpinner
        if (progressSpinner != null) {
            progressSpinner.visibility = View.VISIBLE
        }

        val result = withContext(Dispatchers.IO) {
            ImportDocumentTask(host, uri, path).run()
        }

        // The binding is looked up again after the suspension so the view that is current then is
        // used, or none if the fragment is gone.
        val homeBinding = activity.homeFragment?.binding
        val spinner = homeBinding?.progressSpinner
        if (spinner != null) {
            spinner.visibility = View.GONE
        }

        if (result == 0) {
            nameDialog.dismiss()
            return
        }
        if (result == 1) {
            nameDialog.dismiss()
            activity.homeFragment?.setLoading(true)
            return
        }
        if (result == 2) {
            // Code 2 leaves the dialog open and shows an error in it instead.
            nameDialog.setError(activity.getString(com.tallator.free.viewer.documentreader.R.string.ch))
            return
        }
        if (result == 3) {
            nameDialog.dismiss()
            ToastUtils.showShort(activity.getString(com.tallator.free.viewer.documentreader.R.string.bw))
        }
    }

    /**
     * Opens a saved document: the Triple's first element is its Uri and its second is the Long id
     * handed to OpenPdfAction.
     */
    class ShowImportedDocument(
        private val host: ScanButtonController,
        private val result: Triple<Uri, Long, Boolean>
    ) {
        suspend fun run() {
            val activity = host.activity
            val uri = result.first
            val docId = result.second
            val action = OpenPdfAction(activity, uri, docId)
            OpenFileAdController.showOpenFile(activity, action)
        }
    }
}
