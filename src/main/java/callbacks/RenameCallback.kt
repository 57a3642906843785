/*
 * Handles the rename dialog's submission for the scan result screen. Only dialog id d7 is acted
 * on, and the name gets a .pdf suffix if needed. The file is renamed on disk before the view model
 * changes. Success closes the dialog; a clash keeps it open with an error.
 */
package callbacks

import androidx.fragment.app.DialogFragment
import app.dialog.TextInputDialog
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.DocScannerResultActivity
import java.io.File

/**
 * Renames the scanned PDF to the name given (".pdf" is added when missing); a name that is
 * taken is refused.
 */
class RenameCallback(private val activity: DocScannerResultActivity) : TextInputDialog.InputListener {
    override fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String) {
        // Any other dialog id only closes the dialog.
        if (id != R.id.d7) {
            dialog.dismiss()
            return
        }
        val model = activity.viewModel
        val file = File(model.filePath)
        // Case-insensitive check: 'scan' becomes 'scan.pdf', while 'Scan.PDF' is kept as typed.
        val name = if (input.endsWith(".pdf", ignoreCase = true)) input else "$input.pdf"
        // Same name as now: nothing to rename.
        if (name == file.name) {
            dialog.dismiss()
            return
        }
        val target = File(file.parentFile, name)
        // An existing file is refused before renaming is tried; a rename that fails for any other
        // reason shows the same message.
        if (target.exists() || !file.renameTo(target)) {
            dialog.setError(activity.getString(R.string.rename_taken))
            return
        }
        // Path and shown name follow the file only after the rename succeeded.
        model.filePath = target.path
        model.fileName.value = target.name
        dialog.dismiss()
    }

    override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {}

    override fun onDismiss() {}
}
