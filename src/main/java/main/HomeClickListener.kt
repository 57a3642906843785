/*
 * Handles clicks on the home header, selection bar and selection actions. Each action looks up the
 * adapter of the home fragment's current child fragment at click time, so it works on whichever
 * list is shown then. Delete first asks in a MessageDialog and passes the chosen documents to that
 * list's view model, while share sends their files at once; both then leave selection mode.
 */
package main

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import app.dialog.MessageDialog
import app.docs2.ShareUtils
import app.listener.DialogListener
import app.ui.bindings.ActivityBinding
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.search.DocSearchActivity
import listitems.AdItem
import listitems.DocItem
import office.render.DrawingUtils
import search.DocumentListViewModel
import java.io.File

/**
 * The home header and selection bars: search, enter and leave selection mode, select all, and
 * share or delete the selected documents of the list shown.
 */
class HomeClickListener(
    private val activity: ReaderHomeActivity,
    private val binding: ActivityBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing below runs for a null view or a click that isDoubleClick flags.
        if (v == null || DrawingUtils.isDoubleClick()) return
        when (v) {
            binding.headerIcon -> activity.startActivity(Intent(activity, DocSearchActivity::class.java))
            binding.headerAction -> ReaderHomeActivity.applySelectionMode(activity, true)
            binding.selectionBar.actionButton -> ReaderHomeActivity.applySelectionMode(activity, false)
            binding.selectionBar.selectAllIcon -> selectAll(v)
            binding.selectionActions.leftAction -> {
                // Documents without a path are skipped, and selection mode ends even when no file
                // was shared.
                val files = selectedDocs().mapNotNull { it.path }.map { File(it) }
                if (files.isNotEmpty()) ShareUtils.shareFiles(activity, files)
                ReaderHomeActivity.applySelectionMode(activity, false)
            }
            binding.selectionActions.rightAction -> {
                // With nothing selected no dialog opens and selection mode stays on.
                if (selectedDocs().isEmpty()) return
                MessageDialog(
                    activity.getString(R.string.home_delete_title),
                    activity.getString(R.string.home_delete_message),
                    DeleteListener()
                ).show(activity.supportFragmentManager)
            }
        }
    }

    /** Selects every document of the list shown, or none when all were selected. */
    private fun selectAll(icon: View) {
        // The icon is toggled first and its new state decides the outcome, so it flips even when
        // no adapter is found.
        icon.isSelected = !icon.isSelected
        val adapter = activity.homeFragment?.currentChildFragment()?.adapter ?: return
        adapter.selectedItems.clear()
        if (icon.isSelected) {
            // AdItem extends DocItem, so the second check keeps the ad row out: items [doc, ad,
            // doc] select two.
            adapter.selectedItems.addAll(adapter.items.filter { it is DocItem && it !is AdItem })
        }
        adapter.notifyDataSetChanged()
    }

    private fun selectedDocs() = activity.homeFragment?.currentChildFragment()?.adapter?.selectedItems
        ?.mapNotNull { (it as? DocItem)?.doc } ?: emptyList()

    /** "OK" (da) deletes the selected documents; the list drops them through removedDocs. */
    private inner class DeleteListener : DialogListener {
        override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {
            if (eventType == R.id.da) {
                // The selection is read again when OK is pressed, from the list current at that
                // moment.
                val docs = selectedDocs()
                activity.homeFragment?.currentChildFragment()?.viewModel<DocumentListViewModel>()?.remove(docs)
                ReaderHomeActivity.applySelectionMode(activity, false)
            }
            // Every event closes the dialog; only R.id.da deletes.
            fragment.dismiss()
        }

        override fun onDismiss() {}
    }
}
