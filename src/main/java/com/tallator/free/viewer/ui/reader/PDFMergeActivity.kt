/*
 * Lets the user build an ordered list of PDF documents and merge them into one new file. Selected
 * document ids arrive in the launching intent or come back from PDFChoiceActivity. They are
 * matched against MediaFileScanner's PDF list and fill a DocAdapter whose RecyclerView supports
 * deletion and drag reordering. The merge button asks for a file name, then prepareFiles and
 * mergeFiles run in lifecycleScope with the heavy work on Dispatchers.IO, while both action
 * buttons are disabled and a loading overlay is shown. Leaving goes through a confirmation dialog,
 * and time on screen is reported when the screen pauses.
 */
package com.tallator.free.viewer.ui.reader

import adapters.DocAdapter
import adapters.DocMatcher
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import app.viewmodel.AppViewModel
import app.viewmodel.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.App
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import office.render.DrawingUtils
import app.docs2.MediaFileScanner
import app.docs2.DocType
import app.docs2.ReportStats
import app.docs2.FileUtils
import databinding.ActivityPdfMergeBinding
import app.dialog.MessageDialog
import app.dialog.TextInputDialog
import dialogs.NameInputListener
import dialogs.ResultDialog
import helper.DragCallback
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listener.DialogListener
import model.MergeItem
import pdf.PdfSource
import stats.UsageTracker
import stream.Streams
import office.render.ListUtils

/**
 * The activity is its own click listener for the back, add and merge views, and onClick dispatches
 * them by comparing the clicked view with the binding's views.
 */
class PDFMergeActivity : BaseActivity<AppViewModel, ActivityPdfMergeBinding>(), View.OnClickListener {

    private var mAdapter: DocAdapter? = null

    /**
     * Results from PDFChoiceActivity come back here, and the handling is posted to lifecycleScope
     * so it runs on the main thread while the activity is alive.
     */
    private val choiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch { handleChoiceResult(result) }
    }

    private fun handleChoiceResult(result: ActivityResult) {
        // A cancelled chooser, or a result without the "key_ids" extra, leaves the current list
        // untouched; otherwise the list is rebuilt from the returned ids.
        if (result.resultCode == RESULT_OK) {
            result.data?.getLongArrayExtra("key_ids")?.let { loadSelectedDocs(it) }
        }
    }

    override fun createBinding(): ActivityPdfMergeBinding {
        val view = layoutInflater.inflate(R.layout.activity_pdf_merge, null, false)
        // id of the view that is checked next, reported if it is missing
        var id = R.id.btn_merge
        // Each required view is looked up in order, and the first null stops the chain so that the
        // error names exactly that view.
        val btnMerge = ViewBindings.findChildViewById<View>(view, R.id.btn_merge) as MaterialButton?
        if (btnMerge != null) {
            id = R.id.btn_add
            val btnAdd = ViewBindings.findChildViewById<View>(view, R.id.btn_add) as MaterialButton?
            if (btnAdd != null) {
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<View>(view, R.id.iv_back) as AppCompatImageView?
                if (ivBack != null) {
                    id = R.id.frame_layout
                    val frameLayout = ViewBindings.findChildViewById<View>(view, R.id.frame_layout) as FrameLayout?
                    if (frameLayout != null) {
                        id = R.id.layout_content
                        // layout_content only has to exist; it is not passed to the binding
                        // constructor.
                        if ((ViewBindings.findChildViewById<View>(view, R.id.layout_content) as ConstraintLayout?) != null) {
                            id = R.id.layout_loading
                            val layoutLoading = ViewBindings.findChildViewById<View>(view, R.id.layout_loading) as FrameLayout?
                            if (layoutLoading != null) {
                                id = R.id.rv_files
                                val rvFiles = ViewBindings.findChildViewById<View>(view, R.id.rv_files) as RecyclerView?
                                if (rvFiles != null) {
                                    return ActivityPdfMergeBinding(view as ConstraintLayout, btnMerge, btnAdd, ivBack,
                                        frameLayout, layoutLoading, rvFiles)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, turning the last assigned id into its resource name
        // for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun observeData() {
        val ids = intent?.getLongArrayExtra("key_ids")
        if (ids != null) {
            loadSelectedDocs(ids)
        }
        // PDFBox resources are set up once per process; later screens find the loader already
        // ready and skip the init.
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(applicationContext)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener(this)
        binding.btnAdd.setOnClickListener(this)
        binding.btnMerge.setOnClickListener(this)

        binding.rvFiles.apply {
            setItemViewCacheSize(7)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = WrapLayoutLinearLayoutManager(context)
            val adapter = DocAdapter(
                this@PDFMergeActivity,
                6,
                object : DocAdapter.ItemListener {
                    override fun onItemDelete(item: DocEntity, position: Int) {
                        // Repeated taps that DrawingUtils.isDoubleClick() flags are ignored, so
                        // one delete is not applied twice.
                        if (DrawingUtils.isDoubleClick()) return
                        mAdapter?.let {
                            // The adapter's list is filtered in place with a DocMatcher built from
                            // the tapped item, then the view and the merge button are brought up
                            // to date.
                            ListUtils.filterInPlace(it.items, DocMatcher(item))
                            it.refresh()
                            updateMergeButton(it.getDocCount())
                        }
                    }

                    override fun onPositionClick(position: Int) { }
                    override fun onItemClick(item: DocEntity) { }
                    override fun onItemChecked(item: DocEntity, checked: Boolean) { }
                }
            )
            mAdapter = adapter
            this.adapter = adapter

            // itemTouchHelper
            val dragCallback = DragCallback(this, adapter.items)
            val itemTouchHelper = ItemTouchHelper(dragCallback)
            itemTouchHelper.attachToRecyclerView(this)
            adapter.itemTouchHelper = itemTouchHelper
        }
    }

    /**
     * Both the system back action and the back icon open the same confirmation instead of closing
     * at once.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        MessageDialog(
            getString(R.string.exit_merge_title),
            getString(R.string.exit_merge_message),
            object : DialogListener {
                override fun onFragmentEvent(dialog: DialogFragment, id: Int) {
                    dialog.dismiss()
                    // Only the dialog's R.id.da choice closes the screen; any other event just
                    // dismisses the dialog.
                    if (id == R.id.da) {
                        finish()
                    }
                }

                override fun onDismiss() { }
            }
        ).show(supportFragmentManager)
    }

    private fun loadSelectedDocs(ids: LongArray) {
        val selected = arrayListOf<MergeItem>()
        MediaFileScanner.runSynchronized {
            // Results follow the scanner's PDF order, not the order of ids: ids [5, 2] against a
            // list holding 2 then 5 give items 2, 5. Ids that match no scanned PDF are dropped
            // without notice.
            MediaFileScanner.listForType(DocType.PDF).forEach { item -> if (item.id in ids) { selected.add(MergeItem(item, item.name)) } }
        }
        mAdapter?.let {
            it.setData(selected, 6)
            updateMergeButton(it.getDocCount())
        }
        // The scroll is posted so it runs after the RecyclerView has laid out the new data.
        with (binding.rvFiles) { post { scrollToPosition((adapter?.itemCount ?: 0) - 1) } }
    }

    private fun updateMergeButton(count: Int) {
        binding.btnMerge.apply {
            // A merge needs at least two documents; the label shows the count, e.g. three items
            // give the merge text followed by " (3)".
            isEnabled = count >= 2
            text = "${getString(R.string.merge)} ($count)"
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivBack -> showExitDialog()
            // The current ids are sent along so the chooser can start from the present selection,
            // and its answer arrives in choiceLauncher.
            binding.btnAdd -> choiceLauncher.launch(Intent(this, PDFChoiceActivity::class.java).putExtra("key_ids", mAdapter?.items?.map { it.doc.id }?.toLongArray()))
            binding.btnMerge -> {
                // Default names end in a 14-digit timestamp built with an English locale so the
                // digits stay ASCII.
                val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).run { format(System.currentTimeMillis()) }
                TextInputDialog(title = getString(R.string.file_name_title), initialText = "${getString(R.string.merge_file_name)}_$time", inputListener = NameInputListener { fileName ->
                    lifecycleScope.launch {
                        // Both buttons stay disabled across prepare and merge, and are enabled
                        // again even when preparing returns null.
                        setButtonsEnabled(false)
                        val files = prepareFiles(mAdapter?.items ?: arrayListOf())
                        // When preparing fails the result is null and nothing is merged.
                        if (files != null) {
                            mergeFiles(files, fileName)
                        }
                        setButtonsEnabled(true)
                    }
                }).show(supportFragmentManager)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Time since the last onResume is put into one of ReportStats.durationBuckets before the
        // event is sent.
        ReportStats.reportEvent("enter_merge_file_page", ReportStats.bucketLabel(System.currentTimeMillis() - lastResumeTime, ReportStats.durationBuckets))
    }

    private var lastResumeTime: Long = 0L

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }

    companion object {

        /**
         * Any Throwable while preparing shows the failure toast and becomes null.
         */
        private suspend fun PDFMergeActivity.prepareFiles(selectedItems: List<MergeItem>): List<Pair<Uri, String?>>? = try {
            // Returns the list of Uri and optional-name pairs that mergeFiles opens, built off the
            // main thread.
            withContext(Dispatchers.IO) { PdfSource.prepare(this@prepareFiles, selectedItems) }
        } catch (e: Throwable) {
            ToastUtils.showShort(getString(R.string.merge_failed))
            null
        }

        /**
         * Shows the loading overlay, opens every source, merges them into fileName and reports the
         * outcome. Every failure is caught inside, so the overlay is hidden again at the end.
         */
        private suspend fun PDFMergeActivity.mergeFiles(files: List<Pair<Uri, String?>>, fileName: String) {
            binding.layoutLoading.visibility = View.VISIBLE
            val documents = ArrayList<PdfSource>()
            var outputUri: Uri? = null
            try {
                try {
                    for (file in files) {
                        // Sources are opened one after another on IO; the first failure ends the
                        // loop.
                        documents.add(withContext(Dispatchers.IO) { PdfSource.open(file) })
                    }
                } catch (e: Throwable) {
                    // A failed open closes whatever was already opened and empties the list, so
                    // the empty-list branch below reports the failure.
                    documents.forEach { Streams.closeQuietly(it) }
                    documents.clear()
                }

                // An empty files list also ends here, the same as a failed open.
                if (documents.isEmpty()) {
                    try {
                        ToastUtils.showShort(getString(R.string.merge_failed))
                        val application = App.getInstance()
                        if (UsageTracker.isEnabled(application)) {
                            UsageTracker.track(application, 8)
                        }
                    } catch (e: Throwable) { }
                } else {
                    val count = documents.size
                    val resolver = contentResolver
                    val result = withContext(Dispatchers.IO) {
                        // The callback stores the output Uri as soon as merge supplies it, so the
                        // catch below can still delete a partly written file if merge later
                        // throws.
                        PdfSource.merge(resolver, fileName, documents) { outputUri = it }
                    }

                    ReportStats.reportEvent("merge_file_success", count.toString())
                    // The "key_from" extra of the launching intent tells which entry point led to
                    // this merge; it may be null.
                    ReportStats.reportEvent("merge_pdf_way", intent?.getStringExtra("key_from"))
                    val application = App.getInstance()
                    if (UsageTracker.isEnabled(application)) {
                        UsageTracker.track(application, 7)
                    }

                    // When the activity is already finishing, a dialog cannot be shown, so only a
                    // toast confirms success.
                    if (isFinishing) {
                        ToastUtils.showShort(getString(R.string.merge_success))
                    } else {
                        // Without a returned document entity, the result dialog gets 0 for its
                        // date and id.
                        val doc = result.second
                        ResultDialog.newInstance(
                            result.first,
                            fileName,
                            doc?.date ?: 0L,
                            doc?.id ?: 0L,
                            getString(R.string.merge_success),
                            "merge_success_click"
                        ).showDialog(supportFragmentManager)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                try {
                    ToastUtils.showShort(getString(R.string.merge_failed))
                    val application = App.getInstance()
                    if (UsageTracker.isEnabled(application)) {
                        UsageTracker.track(application, 8)
                    }
                } catch (e: Throwable) { }
                // Closes every source that was opened before the failure, then removes any output
                // that merge had started.
                documents.forEach { Streams.closeQuietly(it) }
                // remove the partly written output file
                outputUri?.let { FileUtils.deleteUri(applicationContext, it) }
            }

            binding.layoutLoading.visibility = View.GONE
        }

        /**
         * Toggles both buttons together; it does not look at the document count the way
         * updateMergeButton does.
         */
        private fun PDFMergeActivity.setButtonsEnabled(isEnabled: Boolean) {
            with (binding) {
                btnMerge.isEnabled = isEnabled
                btnAdd.isEnabled = isEnabled
            }
        }
    }
}
