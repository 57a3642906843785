package otherui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View

/**
 * The "choose" button of LaunchDefaultChooseActivity: asks the system to open a PDF, so that its
 * picker offers this app with "Always", then closes the guide. The intent carries the PDF type
 * and no file: the default chosen for it covers PDF files opened from anywhere.
 * kind is the click the screen passes (0 for choose).
 */
class ChooseClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setType("application/pdf")
            .addCategory(Intent.CATEGORY_DEFAULT)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no app at all opens PDFs: nothing to choose
            e.printStackTrace()
        }
        activity.finish()
    }
}
