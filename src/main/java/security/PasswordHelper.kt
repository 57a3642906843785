/*
 * Shows a masked text dialog for a PDF path, then rewrites the file with pdfbox. Listener carries
 * the file and mode from show() to the dialog's submit. On submit, write() runs on the IO
 * dispatcher, and its Result is turned into a dialog error or a toast in the activity's lifecycle
 * scope. The new PDF is saved to a hidden temp file beside the original and only then moved over
 * it.
 */
package security

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.dialog.TextInputDialog
import app.docs2.ReportStats
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.PDFToolsActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Asks for a password and then protects the PDF with it (remove = false) or opens the PDF with it
 * and saves it without protection (remove = true). The file is replaced (pdfbox-android).
 */
object PasswordHelper {

    /**
     * A null path returns before any dialog is shown.
     */
    fun show(activity: AppCompatActivity, fm: FragmentManager, path: String?, remove: Boolean, from: String) {
        val file = File(path ?: return)
        TextInputDialog(
            title = activity.getString(if (remove) R.string.m4 else R.string.ly),
            helperText = activity.getString(R.string.c3),
            masked = true,
            inputListener = Listener(activity, file, remove, from)
        ).show(fm)
    }

    private class Listener(
        val activity: AppCompatActivity,
        val file: File,
        val remove: Boolean,
        val from: String
    ) : TextInputDialog.InputListener {
        override fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String) {
            // Any button other than d7 closes the dialog without touching the file.
            if (id != R.id.d7) {
                dialog.dismiss()
                return
            }
            activity.lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) { write(file, input, remove) }
                when (result) {
                    Result.DONE -> {
                        dialog.dismissAllowingStateLoss()
                        ReportStats.reportEvent(if (remove) "remove_password_success" else "add_password_success", from)
                        ToastUtils.showShort(activity.getString(if (remove) R.string.password_removed else R.string.password_added))
                        // the tools list is loaded again, as it is opened: mode 4 lists only protected PDFs
                        (activity as? PDFToolsActivity)?.observeData()
                    }
                    // The dialog stays open showing the error, so another password can be entered.
                    Result.WRONG_PASSWORD -> dialog.setError(activity.getString(R.string.password_wrong))
                    Result.FAILED -> {
                        dialog.dismissAllowingStateLoss()
                        ToastUtils.showShort(activity.getString(R.string.ge))
                    }
                }
            }
        }

        override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {}

        override fun onDismiss() {}
    }

    private enum class Result { DONE, WRONG_PASSWORD, FAILED }

    private fun write(file: File, password: String, remove: Boolean): Result {
        val temp = File(file.parentFile, ".${file.name}.tmp")
        try {
            // Removing opens the file with the typed password. Adding opens it without one, so a
            // PDF that needs a password to open throws InvalidPasswordException and ends as
            // WRONG_PASSWORD.
            PDDocument.load(file, if (remove) password else "").use { document ->
                if (remove) {
                    document.isAllSecurityToBeRemoved = true
                } else {
                    // The typed password serves as both owner and user password, with the default
                    // AccessPermission and a 128-bit key.
                    document.protect(StandardProtectionPolicy(password, password, AccessPermission()).apply {
                        encryptionKeyLength = 128
                    })
                }
                // The original file is not written until this save has finished.
                document.save(temp)
            }
            // When the rename does not succeed, the bytes are copied over the original and the
            // temp file deleted.
            if (!temp.renameTo(file)) {
                temp.copyTo(file, overwrite = true)
                temp.delete()
            }
            return Result.DONE
        } catch (e: InvalidPasswordException) {
            return Result.WRONG_PASSWORD
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure drops the temp file before reporting FAILED.
            temp.delete()
            return Result.FAILED
        }
    }
}
