package com.tallator.free.viewer.ui.reader

import dialogs.ProgressSheetDialog
import kotlinx.coroutines.Job

/** Cancelling the progress sheet stops the job it was opened for. */
class TaskDialogCallback(
    private val activity: PDFToolsActivity,
    private val state: Pair<Boolean, Job?>
) : ProgressSheetDialog.Listener {
    override fun onAction(dialog: ProgressSheetDialog) {
        state.second?.cancel()
        if (!activity.isFinishing) dialog.dismissAllowingStateLoss()
    }
}
