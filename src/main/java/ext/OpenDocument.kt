package ext

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.docs2.ReportStats

/**
 * Opens a PDF in the app's PDF reader. time is when the document was made (0 if unknown).
 */
fun openDocument(activity: Activity, uri: Uri, time: Long, isScanResult: Boolean) {
    if (isScanResult) ReportStats.reportEvent("open_scan_result", time.toString())
    activity.startActivity(
        Intent().setClassName(activity, "com.tallator.free.viewer.ui.reader.PDFReaderActivity")
            .setDataAndType(uri, "application/pdf")
    )
}
