/*
 * Holds its view binding only between onCreateView and onDestroyView, and each later use reads it
 * again and stops when it is null. The owner supplies adapter and pageSize. The split button opens
 * a name dialog, and the confirmed name starts split. split writes the selected pages on the IO
 * dispatcher, then shows either a failure toast or the result dialog. The host activity is asked
 * to close the page only when it implements Callback.
 */
package com.tallator.free.viewer.ui.reader

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TextInputDialog
import app.docs2.ReportStats
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import databinding.SplitFragmentBinding
import dialogs.NameInputListener
import dialogs.ResultDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PageSize
import pages.PageAdapter
import pdf.PdfSource
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The split page: the document's pages in a grid. The picked pages, in the order shown, are
 * written as a new PDF into Documents under a name the user gives.
 */
class PDFSplitFragment : Fragment() {

    interface Callback {
        fun onCloseRequested()
    }

    var pageSize: PageSize? = null
    var adapter: PageAdapter? = null
    var binding: SplitFragmentBinding? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = SplitFragmentBinding.bind(inflater.inflate(R.layout.tools_split, container, false))
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // When the host activity does not implement Callback, the back click does nothing.
        binding.backButton.setOnClickListener { (activity as? Callback)?.onCloseRequested() }
        binding.splitButton.isEnabled = false
        binding.splitButton.setOnClickListener { askFileName() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view after its view is gone; the split coroutine checks
        // for this before touching the UI.
        binding = null
    }

    /** Lays the pages out three to a row and shows them all. */
    fun prepareDataToAdapter(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        adapter?.showAllPages()
    }

    private fun askFileName() {
        // With no adapter or no selected page, no dialog opens.
        val pages = adapter?.selectedPages().orEmpty()
        if (pages.isEmpty()) return
        // The default name is the source file name without its extension (or "PDF" when there is
        // no path), then "_split_", then 14 digits in the yyyyMMddHHmmss pattern. Locale.ENGLISH
        // keeps those digits in ASCII whatever the device locale.
        val source = adapter?.filePath?.let { File(it).nameWithoutExtension } ?: "PDF"
        val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
        TextInputDialog(
            title = getString(R.string.file_name_title),
            initialText = "${source}_split_$time",
            inputListener = NameInputListener { split(pages, it) }
        ).show(childFragmentManager)
    }

    private fun split(pages: List<Int>, fileName: String) {
        // Captured once, so the coroutine works with this adapter and binding even if the fields
        // change later.
        val adapter = adapter ?: return
        val binding = binding ?: return
        binding.progressView.visibility = View.VISIBLE
        binding.splitButton.isEnabled = false
        val resolver = requireContext().contentResolver
        // Set from inside the save call. If an exception follows, the catch deletes the entry at
        // this uri.
        var output: Uri? = null
        lifecycleScope.launch {
            val result = try {
                // Pages are read and written off the main thread. The pair that withPages returns
                // feeds the result dialog: first is its first argument, second supplies date and
                // id.
                withContext(Dispatchers.IO) {
                    adapter.document.withPages(pages) { PdfSource.saveToDocuments(resolver, fileName, it) { uri -> output = uri } }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                output?.let { resolver.delete(it, null, null) }
                null
            }
            // Read again through the property because the view may have been destroyed during the
            // save, in which case the UI is left alone.
            this@PDFSplitFragment.binding?.let {
                it.progressView.visibility = View.GONE
                it.splitButton.isEnabled = true
            }
            // A null result, whether from the catch or from the save itself, ends with the failure
            // toast and no events reported.
            if (result == null) {
                ToastUtils.showShort(getString(R.string.split_failed))
                return@launch
            }
            ReportStats.reportEvent("split_file_success", pages.size.toString())
            // When arguments lack key_from, null is reported.
            ReportStats.reportEvent("split_pdf_way", arguments?.getString("key_from"))
            // With no second value, date and id are passed as 0.
            ResultDialog.newInstance(
                result.first, "$fileName.pdf", result.second?.date ?: 0L, result.second?.id ?: 0L,
                getString(R.string.split_success), "split_success_click"
            ).showDialog(childFragmentManager)
        }
    }
}
