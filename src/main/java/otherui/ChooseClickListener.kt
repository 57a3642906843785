package otherui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import files.FileProviderHelper
import java.io.File

/**
 * The "choose" button of LaunchDefaultChooseActivity: asks the system to open a PDF, so that its
 * picker offers this app with "Always", then closes the guide. The intent carries a small PDF
 * (pdfIntent), as the apps that open PDFs take a VIEW only with a file; the default chosen for it
 * covers PDF files opened from anywhere.
 * kind is the click the screen passes (0 for choose).
 */
class ChooseClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            activity.startActivity(pdfIntent(activity))
        } catch (e: ActivityNotFoundException) {
            // no app at all opens PDFs: nothing to choose
            e.printStackTrace()
        }
        activity.finish()
    }

    companion object {
        /** VIEW for a one-page PDF the app writes into its cache, handed out through its FileProvider. */
        @JvmStatic
        fun pdfIntent(context: Context): Intent {
            val file = File(context.cacheDir, "default_app.pdf")
            if (!file.exists()) {
                PDDocument().use { it.addPage(PDPage()); it.save(file) }
            }
            return Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProviderHelper.getUriForFile(file), "application/pdf")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
