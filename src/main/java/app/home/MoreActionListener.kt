/*
 * Handles one choice in a document's more-actions dialog. It closes that dialog, then shares the
 * file directly or opens a follow-up dialog for the chosen row. Rename and delete report back
 * through inner listeners tied to the same entity, position and fragment. Rename does its file
 * work on the IO dispatcher and then redraws one list row; delete hands the entity to the
 * fragment's view model.
 */
package app.home

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.dialog.FileInfoDialog
import app.dialog.MessageDialog
import app.dialog.TextInputDialog
import app.docs2.ShareUtils
import app.listener.DialogListener
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.DocumentListViewModel
import java.io.File

/**
 * The rows of a document's "more" dialog (FileDetailsDialog): rename (u0), share (u1), details
 * (u2) and delete (u3). position is the document's row in the list.
 */
class MoreActionListener(
    private val position: Int,
    private val entity: DocEntity,
    private val fragment: DocumentListFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Without a context the fragment is detached, so no dialog can be shown and no string
        // read. A document with no path also stops here.
        if (fragment.context == null) return
        val path = entity.path ?: return
        val manager = fragment.childFragmentManager
        when (which) {
            R.id.u0 -> TextInputDialog(
                fragment.getString(R.string.home_rename_title), null, false,
                fragment.getString(R.string.home_rename_hint), entity.name, RenameListener(File(path))
            ).show(manager)
            R.id.u1 -> ShareUtils.shareFiles(fragment.requireContext(), listOf(File(path)))
            R.id.u2 -> FileInfoDialog().apply {
                arguments = Bundle().apply {
                    putString("docType", entity.docType?.name)
                    putString("path", path)
                    putLong("lastDate", entity.date)
                    putLong("size", entity.size)
                    putString("fileName", entity.name)
                }
            }.show(manager)
            R.id.u3 -> MessageDialog(
                fragment.getString(R.string.home_delete_title),
                fragment.getString(R.string.home_delete_message),
                DeleteListener()
            ).show(manager)
        }
    }

    /** The new name keeps the file's extension; a name already taken in the folder is refused. */
    private inner class RenameListener(private val source: File) : TextInputDialog.InputListener {
        override fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String) {
            // Any button other than d7 (confirm), or an unchanged name, only closes the dialog.
            if (id != R.id.d7 || input == entity.name) {
                dialog.dismiss()
                return
            }
            val extension = source.extension
            // For report.pdf renamed to q3, the target is q3.pdf in the same folder; a file
            // without an extension takes the input unchanged.
            val target = File(source.parentFile, if (extension.isEmpty()) input else "$input.$extension")
            // On a name clash the dialog stays open and shows the error instead of overwriting the
            // file.
            if (target.exists()) {
                dialog.setError(fragment.getString(R.string.ch))
                return
            }
            val viewModel = fragment.viewModel<DocumentListViewModel>()
            fragment.lifecycleScope.launch {
                // The rename runs off the main thread. The dismiss and the row redraw then resume
                // on the lifecycle scope's main dispatcher, and the coroutine is cancelled if the
                // fragment's lifecycle ends first.
                val renamed = withContext(Dispatchers.IO) { viewModel.rename(entity, target) }
                dialog.dismiss()
                if (renamed) {
                    fragment.adapter?.notifyItemChanged(position)
                } else {
                    ToastUtils.showShort(fragment.getString(R.string.bw))
                }
            }
        }

        override fun onDismiss() {}

        override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {}
    }

    /** "OK" (da) deletes the file; the list drops it through the view model's removedDocs. */
    private inner class DeleteListener : DialogListener {
        override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {
            // Only the da event removes the document; the confirm dialog closes on every event.
            if (eventType == R.id.da) {
                this@MoreActionListener.fragment.viewModel<DocumentListViewModel>().remove(listOf(entity))
            }
            fragment.dismiss()
        }

        override fun onDismiss() {}
    }
}
