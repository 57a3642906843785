package clicks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View

/**
 * The button of LaunchDefaultResetActivity: opens the details screen of the app that now opens
 * PDF files by default, where its defaults can be cleared, then closes the guide. Without such a
 * default (the system would ask, or no app opens PDFs) there is nothing to reset.
 * kind is the click the screen passes (2 for reset).
 */
class ResetClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val pdfIntent = Intent(Intent.ACTION_VIEW)
            .setType("application/pdf")
            .addCategory(Intent.CATEGORY_DEFAULT)
        val handler = activity.packageManager.resolveActivity(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY)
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
