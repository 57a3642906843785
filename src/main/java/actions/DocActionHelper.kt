/*
 * Opens a PDF in the split screen. It first tries an empty password; if that fails, a masked input
 * dialog asks for one and checks every submit until a password works or the dialog is dismissed.
 * The working password goes to PDFSplitActivity as the "pdf_pw" extra, together with the caller's
 * "key_from" tag.
 */
package actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.dialog.TextInputDialog
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.PDFSplitActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File

/**
 * Opens a document in the split screen; a protected PDF asks for its password first.
 */
object DocActionHelper {

    fun open(activity: Activity, fm: FragmentManager, entity: DocEntity, from: String) {
        // A null path ends the call without any feedback to the user.
        val file = File(entity.path ?: return)
        if (passwordWorks(file, "")) {
            start(activity, file, "", from)
            return
        }
        TextInputDialog(
            title = activity.getString(R.string.c2),
            helperText = activity.getString(R.string.c3),
            masked = true,
            inputListener = PasswordListener(activity, file, from)
        ).show(fm)
    }

    private class PasswordListener(val activity: Activity, val file: File, val from: String) : TextInputDialog.InputListener {
        override fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String) {
            // Only a submit with id d7 checks the input; any other id just closes the dialog.
            if (id != R.id.d7) {
                dialog.dismiss()
            } else if (passwordWorks(file, input)) {
                dialog.dismiss()
                start(activity, file, input, from)
            } else {
                // A wrong password keeps the dialog open and shows an error, so the user can try
                // again.
                dialog.setError(activity.getString(R.string.password_wrong))
            }
        }

        override fun onFragmentEvent(fragment: androidx.fragment.app.DialogFragment, eventType: Int) {}

        override fun onDismiss() {}
    }

    /** Whether the PDF opens with this password ("" for none). */
    fun passwordWorks(file: File, password: String): Boolean = try {
        // Loading the whole document is the test, and it is closed at once. Only
        // InvalidPasswordException gives false; any other load failure propagates to the caller.
        PDDocument.load(file, password).close()
        true
    } catch (e: InvalidPasswordException) {
        false
    }

    private fun start(activity: Activity, file: File, password: String, from: String) {
        activity.startActivity(
            Intent(activity, PDFSplitActivity::class.java)
                .setData(Uri.fromFile(file))
                .putExtra("pdf_pw", password)
                .putExtra("key_from", from)
        )
    }
}
