/*
 * Offers the file at path through ACTION_SEND as a PDF attachment, with its name as the subject,
 * inside a chooser. The uri comes from FileProviderHelper; when that is null, a toast is shown
 * instead.
 */
package helper

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import files.FileProviderHelper
import java.io.File

/** Offers the PDF at path to an e-mail app, as an attachment. */
fun sendEmail(activity: Activity, path: String) {
    val file = File(path)
    val uri = FileProviderHelper.getUriForFile(file)
    if (uri == null) {
        ToastUtils.showShort(activity.getString(R.string.file_not_found))
        return
    }
    // The read grant lets the chosen app open the content uri.
    val intent = Intent(Intent.ACTION_SEND)
        .setType("application/pdf")
        .putExtra(Intent.EXTRA_SUBJECT, file.name)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.scan_send_email)))
}
