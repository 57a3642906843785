package split

import android.app.Activity
import dialogs.ProgressSheetDialog

/** Cancelling the loading of the document leaves the screen. */
class LoadingCancelListener(private val activity: Activity) : ProgressSheetDialog.Listener {
    override fun onAction(dialog: ProgressSheetDialog) {
        activity.finish()
    }
}
