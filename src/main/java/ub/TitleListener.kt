package ub

import app.dialog.RationaleDialog
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity

/**
 * The storage permission's answer for the cloud local files screen: with access the documents
 * load; without it, while it can still be asked, the rationale dialog explains why (its buttons
 * come back to the activity).
 */
class TitleListener(private val activity: CloudLocalFilesActivity) : (Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit {
    override fun invoke(granted: Boolean, rationale: Boolean, fromSystem: Boolean, action: (() -> Unit)?) {
        if (granted) {
            activity.vm.loadDocs(activity)
        } else if (action != null && !activity.isFinishing) {
            RationaleDialog().show(activity.supportFragmentManager)
        }
    }
}
