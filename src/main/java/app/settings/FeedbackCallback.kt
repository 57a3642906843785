package app.settings

import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.setting.FeedbackActivity

/**
 * The answer to a feedback post, on the network thread: back on the main thread it thanks the
 * user and closes the screen, or says the message was not sent and keeps the text for another try.
 */
class FeedbackCallback(private val activity: FeedbackActivity) : (Boolean) -> Unit {

    override fun invoke(sent: Boolean) {
        activity.runOnUiThread {
            if (sent) {
                ToastUtils.showShort(activity.getString(R.string.feedback_sent))
                activity.finish()
            } else {
                ToastUtils.showShort(activity.getString(R.string.feedback_failed))
            }
        }
    }
}
