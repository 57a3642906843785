package listeners

import android.view.View
import app.docs2.ReportStats
import app.docs2.ShareUtils
import com.tallator.free.viewer.ui.reader.PDFReaderActivity

/**
 * The PDF reader's share button: hands the open document to the system share sheet. [kind] 1 is
 * the reader's own button; the share is reported as "PDF" only when the sheet was started.
 */
class ShareClickListener(val activity: PDFReaderActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ShareUtils.shareUri(activity, activity.uri)) {
            ReportStats.reportEvent("use_share_file", "PDF")
        }
    }
}
