/*
 * Lists the phone's PDF or Word documents and lets the user act on them according to an integer
 * mode read from the "key_mode" extra. initViews builds the list adapter and title, observeData
 * fills the list for the mode, and onClick runs the bottom-button action in the multi-select modes
 * 2 and 5. Mode 4 instead runs DocumentListLoader, which keeps only password-protected files: it
 * checks them on the IO dispatcher and reports progress on the main thread through
 * ProgressUpdater. LiveData from ToolsViewModel opens and closes the task sheet and the
 * image-conversion loading dialog.
 */
package com.tallator.free.viewer.ui.reader

import actions.ActivityAction
import actions.DocActionHelper
import adapters.DocSelectAdapter
import ads.AdHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.viewmodel.BaseActivity

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager

import convert.WordToPdfCallback

import databinding.ActivityPdfToolsBinding

import dialogs.LoadingDialog
import app.dialog.MessageDialog
import dialogs.ProgressSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.ArrayList

import model.SelectableDoc

import security.PasswordHelper

import app.docs2.MediaFileScanner
import app.docs2.DocType
import app.docs2.ReportStats
import app.docs2.ShareUtils

import viewmodel.ToolsViewModel

import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFDocument

class PDFToolsActivity : BaseActivity<ToolsViewModel, ActivityPdfToolsBinding>(), View.OnClickListener {

    /**
     * Cached by currentMode on its first call and reused after that, so the mode cannot change
     * while this activity lives.
     */
    private var mode: Int? = null
    /**
     * Created in initViews. Until then observeData and onClick reach it through ?. and skip their
     * work.
     */
    private var adapter: DocSelectAdapter? = null
    private val tag = LoadingDialog::class.java.simpleName
    override fun initData() {
        super.initData()
        // The pair's first value decides the sheet: true builds and shows a new sheet and replaces
        // the stored reference, false dismisses the stored one. The whole pair is given to
        // TaskDialogCallback, which is used as the cancel handler.
        requireViewModel().dialogState.observe(this) {
            if (it.first) {
                val callback = TaskDialogCallback(this, it)
                progressDialog = ProgressSheetDialog(
                    getString(R.string.fx),
                    getString(R.string.fy),
                    autoDismiss = true,
                    onConfirm = null,
                    onCancel = callback
                ).also { dialog -> dialog.showSheet(supportFragmentManager) }
            } else {
                progressDialog?.dismissAllowingStateLoss()
            }
        }
        // Each image-conversion state leads to one outcome. A bitmap closes the loader and opens
        // ImagePreviewActivity. Finished with no bitmap only closes the loader. Any other state
        // creates the loader the first time and passes progress on later updates, so the first
        // in-progress state's own progress is not shown.
        requireViewModel().imageState.observe(this) {
            it?.let {
                if (it.bitmap != null) {
                    dialog?.dismissAllowingStateLoss()
                    // The reference is cleared so that the next conversion creates a new dialog
                    // instead of updating one that was already dismissed.
                    dialog = null
                    startActivity(Intent(this, ImagePreviewActivity::class.java))
                } else if (it.finished) {
                    dialog?.dismissAllowingStateLoss()
                    dialog = null
                } else {
                    val current = dialog
                    if (current == null) {
                        dialog = LoadingDialog().also { dialog ->
                            dialog.show(supportFragmentManager, tag)
                        }
                    } else {
                        current.updateProgress(it.progress)
                    }
                }
            }
        }
        // The emitted value is not read: each emission sets the fixed string R.string.hy on the
        // open sheet, and it does nothing when no sheet is open.
        requireViewModel().dialogMessage.observe(this) {
            progressDialog?.let { dialog ->
                dialog.updateMessage(dialog.context?.getString(R.string.hy))
            }
        }

        // Only an explicit true shows the message dialog; false and null are ignored.
        requireViewModel().tipState.observe(this) {
            if (it == true) {
                MessageDialog(
                    getString(R.string.gl),
                    getString(R.string.ge),
                    ActivityAction(this) {}
                ).show(supportFragmentManager)
            }
        }
    }

    /**
     * Set while dialogState reports true and used later to update its message or dismiss it.
     */
    private var progressDialog: ProgressSheetDialog? = null
    private var dialog: LoadingDialog? = null
    /**
     * Binds the views by hand, checking the children one after another. id always holds the ID
     * being checked, so the exception names the first missing view. For example, if e3 exists and
     * e9 does not, id is e9 when the lookup fails. The ty and ya views must exist but are not
     * passed to the binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.aq, null, false)
        var id = R.id.e3
        val btnAction = ViewBindings.findChildViewById<MaterialButton>(view, R.id.e3)
        if (btnAction != null) {
            id = R.id.e9
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.e9)
            if (ivBack != null) {
                id = R.id.k3
                val layoutBottom = ViewBindings.findChildViewById<FrameLayout>(view, R.id.k3)
                if (layoutBottom != null) {
                    id = R.id.ty
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ty) != null) {
                        id = R.id.uo
                        val layoutProgress = ViewBindings.findChildViewById<LinearLayout>(view, R.id.uo)
                        if (layoutProgress != null) {
                            id = R.id.ya
                            if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.ya) != null) {
                                id = R.id.yc
                                val progressIndicator =
                                    ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.yc)
                                if (progressIndicator != null) {
                                    id = R.id.zm
                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.zm)
                                    if (recyclerView != null) {
                                        id = R.id.a3p
                                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.a3p)
                                        if (tvTitle != null) {
                                            id = R.id.a4a
                                            val tvEmpty = ViewBindings.findChildViewById<TextView>(view, R.id.a4a)
                                            if (tvEmpty != null) {
                                                id = R.id.a61
                                                val tvProgress =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.a61)
                                                if (tvProgress != null) {
                                                    // The cast needs the inflated root to be a
                                                    // ConstraintLayout; any other root type throws
                                                    // ClassCastException here.
                                                    return ActivityPdfToolsBinding(
                                                        view as ConstraintLayout, btnAction, ivBack, layoutBottom,
                                                        layoutProgress, progressIndicator, recyclerView, tvTitle,
                                                        tvEmpty, tvProgress
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * Mode 7 lists Word files and every other mode lists PDFs. The list is read inside
     * MediaFileScanner.runSynchronized and wrapped as SelectableDoc using each file's name.
     */
    override fun observeData() {
        val docs = ArrayList<SelectableDoc>()
        MediaFileScanner.runSynchronized {
            (if (currentMode() == 7) DocType.WORD else DocType.PDF).let { type ->
                docs.addAll(MediaFileScanner.listForType(type).map { SelectableDoc(it, it.name) })
            }
        }
        when (currentMode()) {
            // Tap-to-act modes show every document and need no bottom button, so the bottom bar is
            // hidden.
            1, 3, 6, 7 -> {
                adapter?.setData(docs, 7)
                binding.layoutBottom.visibility = View.GONE
                updateEmptyView()
            }
            // Multi-select modes turn on checkboxes. updateSelectedCount(0) sets the title to a
            // count of zero and disables the action button.
            2, 5 -> {
                adapter?.let { docAdapter ->
                    docAdapter.setData(docs, 7)
                    docAdapter.setSelectMode(true)
                    updateEmptyView()
                }
                updateSelectedCount(0)
            }
            // The full list is not shown in this mode. The loader fills the adapter later with
            // only the password-protected files. With no documents, no coroutine starts and the
            // empty view appears at once.
            4 -> {
                binding.layoutBottom.visibility = View.GONE
                if (docs.isNotEmpty()) {
                    // lifecycleScope cancels the loading coroutine when the activity is destroyed.
                    lifecycleScope.launch {
                        DocumentListLoader(docs, this@PDFToolsActivity).run()
                    }
                } else {
                    updateEmptyView()
                }
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        (requireBinding() as ActivityPdfToolsBinding).let { binding ->
            binding.ivBack.setOnClickListener(this)
            binding.btnAction.setOnClickListener(this)
            binding.recyclerView.let { recyclerView ->
                recyclerView.setItemViewCacheSize(7)
                recyclerView.setHasFixedSize(true)
                (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                recyclerView.layoutManager = WrapLayoutLinearLayoutManager(this@PDFToolsActivity)
                adapter = DocSelectAdapter(this, 7, object : DocSelectAdapter.OnItemListener {
                    override fun onItemClick(entity: DocEntity) {
                        // Modes 2 and 5 have no branch here, so this listener does nothing for a
                        // tap in those modes.
                        when (currentMode()) {
                            6 -> {
                                convertToImage(entity.path, "")
                                ReportStats.reportEvent("convert_image_way", "tool")
                            }
                            7 -> {
                                val path = entity.path

                                ReportStats.reportEvent("word_2_pdf_way", "tool")

                                // The Word-to-PDF callback, built for the tapped path, is passed
                                // to AdHelper.show along with three placement keys.
                                AdHelper.show(
                                    this@PDFToolsActivity,
                                    "convert_pdf_1",
                                    "convert_pdf_2",
                                    "convert_pdf",
                                    WordToPdfCallback(
                                        path,
                                        this@PDFToolsActivity
                                    )
                                )
                            }
                            1 -> DocActionHelper.open(this@PDFToolsActivity, supportFragmentManager, entity, "tool")
                            // Modes 3 and 4 call the same helper and differ only in the boolean:
                            // false here, true in mode 4, whose list holds only password-protected
                            // files.
                            3 -> PasswordHelper.show(this@PDFToolsActivity, supportFragmentManager, entity.path, false, "tool")
                            4 -> {
                                PasswordHelper.show(this@PDFToolsActivity, supportFragmentManager, entity.path, true, "tool")
                            }
                        }
                    }

                    override fun onSelectedCountChanged(count: Int) {
                        updateSelectedCount(count)
                    }

                    override fun onItemChecked(entity: DocEntity, isChecked: Boolean) {

                    }

                    override fun onItemMore(entity: DocEntity, position: Int) {

                    }

                }
                ).also { docAdapter -> recyclerView.adapter = docAdapter }
            }
            // Modes 2 and 5 get their title from updateSelectedCount instead. Any other mode keeps
            // the title from the layout.
            when (currentMode()) {
                7 -> binding.tvTitle.setText(R.string.m5)
                3 -> binding.tvTitle.setText(R.string.ly)
                6 -> binding.tvTitle.setText(R.string.m0)
                4 -> binding.tvTitle.setText(R.string.m4)
                1 -> binding.tvTitle.setText(R.string.m3)
            }
        }
    }

    /**
     * A missing adapter counts as empty, so the empty text shows and the list hides.
     */
    fun updateEmptyView() {
        val empty = (adapter?.itemCount ?: 0) == 0
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    object Starter {
        /**
         * type is stored as "key_mode", the value currentMode reads; a missing extra means mode 1.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, PDFToolsActivity::class.java)
                    .putExtra("key_mode", type)
            )
        }
    }

    @Suppress("SameParameterValue")
    fun convertToImage(path: String?, password: String) {
        // Always asks for conversion starting at page 0. Mode 6 passes an empty password.
        requireViewModel().convertToImages(path, 0, password)
    }

    fun currentMode(): Int? {
        if (mode == null) {
            // Falls back to 1 when there is no intent or no extra, so after this line mode is
            // never null.
            mode = intent?.getIntExtra("key_mode", 1) ?: 1
        }
        return mode
    }

    fun updateSelectedCount(count: Int) {
        with(binding) {
            tvTitle.text = getString(R.string.jq, count.toString())
            // Mode 2 opens the merge screen and needs at least two files; every other mode needs
            // one. For example, count 1 disables the button in mode 2 but enables it in mode 5.
            btnAction.isEnabled = count >= when (currentMode()) {
                2 -> 2
                else -> 1
            }
        }
    }

    override fun onClick(v: View) {
        with(binding) {
            // The clicked view is compared with each bound view to find which control was pressed.
            when (v) {
                ivBack -> finish()
                btnAction -> {
                    when (currentMode()) {
                        2 -> {
                            adapter?.let { docAdapter ->
                                val ids = docAdapter.getSelectedItems().map { it.doc.id }.toLongArray()
                                startActivity(
                                    Intent(this@PDFToolsActivity, PDFMergeActivity::class.java)
                                        .putExtra("key_ids", ids)
                                        .putExtra("key_from", "tool")
                                )
                                // Clear the selection once the merge screen is opened
                                adapter?.let { current ->
                                    current.items.forEachIndexed { index, item ->
                                        if (item.checked) {
                                            // Only rows that were checked are unchecked and
                                            // redrawn, which leaves the rest of the list alone.
                                            item.checked = false
                                            current.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }
                        // Each selected document's path becomes a File, and the whole selection is
                        // shared in one call.
                        5 -> {
                            adapter?.let { docAdapter ->
                                ShareUtils.shareFiles(
                                    this@PDFToolsActivity,
                                    docAdapter.getSelectedItems().mapTo(ArrayList()) {
                                        File(it.doc.path ?: "")
                                    })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the coroutine that launched it, which is the main thread from lifecycleScope. It
     * shows the progress panel, sets its maximum to the number of files, filters on the IO
     * dispatcher, puts the result in the adapter and hides the panel.
     */
    class DocumentListLoader(
        private val list: List<SelectableDoc>,
        private val activity: PDFToolsActivity
    ) {
        suspend fun run() {
            val total = list.size
            activity.binding.layoutProgress.visibility = View.VISIBLE
            activity.binding.progressIndicator.max = total

            // The files are opened off the main thread. filter switches back to Main only for each
            // progress update.
            val result = withContext(Dispatchers.IO) {
                PasswordDocumentFilter(
                    list,
                    activity,
                    total
                ).filter()
            }

            // The adapter now holds only the documents that the filter found to need a password.
            activity.adapter?.setData(result, 7)

            activity.updateEmptyView()
            activity.binding.layoutProgress.visibility = View.GONE
        }
    }

    class PasswordDocumentFilter(
        private val files: List<SelectableDoc>,
        private val activity: PDFToolsActivity,
        private val total: Int
    ) {
        // Keeps only the documents that are protected by a password
        suspend fun filter(): List<SelectableDoc> {
            // Each file gets a progress update first and is then opened with MuPDF to read its
            // needsPassword flag. Any Throwable counts as "no password", so files that cannot be
            // opened are dropped from the result.
            val result = ArrayList<SelectableDoc>()
            files.forEachIndexed { index, item ->
                withContext(Dispatchers.Main) {
                    // Progress shows the zero-based index of the file being checked. With 3 files
                    // it reads 0 / 3, 1 / 3, 2 / 3, and the panel is hidden before 3 / 3 is ever
                    // shown.
                    ProgressUpdater(activity, index, total).update()
                }
                val file = File(item.doc.path ?: "")
                val needsPassword = try {
                    val document = Document.openDocument(file.path)
                    if (document != null) {
                        // Journaling is turned on only when MuPDF opened the file as a
                        // PDFDocument.
                        if (document is PDFDocument) document.enableJournal()
                        SparseArray<Any>(document.countPages())
                    }
                    // The document is destroyed after its flag is read, which frees the native
                    // MuPDF resources before the next file opens.
                    document.needsPassword().also { document.destroy() }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
                if (needsPassword) {
                    result.add(item)
                }
            }
            return result
        }
    }

    /**
     * Writes to views, so update must run on the main thread. The filter ensures this by calling
     * it inside withContext(Dispatchers.Main).
     */
    class ProgressUpdater(
        private val activity: PDFToolsActivity,
        private val progress: Int,
        private val total: Int
    ) {
        fun update() {
            activity.binding.progressIndicator.progress = progress
            activity.binding.tvProgress.text = "$progress / $total"
        }
    }
}
