package clicks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import otherui.ChooseClickListener

/**
 * The button of LaunchDefaultResetActivity: opens the details screen of the app that now opens
 * PDF files by default, where its defaults can be cleared, then closes the guide. Without such a
 * default (the system would ask, or no app opens PDFs) there is nothing to reset. The app is found
 * for the PDF that Choose opens.
 * kind is the click the screen passes (2 for reset).
 */
class ResetClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val handler = activity.packageManager
            .resolveActivity(ChooseClickListener.pdfIntent(activity), PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName
        // the system's own picker answers when no default is set
        if (handler != null && handler != "android") {
            try {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", handler, null))
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        activity.finish()
    }
}
