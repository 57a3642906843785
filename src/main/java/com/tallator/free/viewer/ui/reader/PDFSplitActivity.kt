/*
 * Opens the PDF named by the launching intent's data URI and hands it to a PDFSplitFragment, which
 * shows its pages in a three-column, drag-reorderable grid. The flow is observeData, then
 * loadDocument on the main thread, then onDocumentLoaded, which sizes the cells and wires the
 * PageAdapter and ItemTouchHelper into the fragment's RecyclerView. The activity keeps the opened
 * document, the fragment reference and the progress sheet as shared state. It closes the document
 * when it is destroyed. If the intent carries no URI, it shows a dialog instead of loading
 * anything.
 */
package com.tallator.free.viewer.ui.reader

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import base.ReaderBaseActivity
import app.files.DismissCloseListener
import com.tallator.free.viewer.documentreader.R
import app.ui.bindings.FrameContainerBinding
import app.dialog.ConfirmDialog
import dialogs.ProgressSheetDialog
import document.PdfDocument
import model.PageSize
import pages.PageAdapter
import helper.DragCallback
import split.LoadingCancelListener
import split.PageCallbacks
import util.UriUtils

class PDFSplitActivity : ReaderBaseActivity(), PDFSplitFragment.Callback {

    /**
     * Filled from the "pdf_pw" intent extra before loading starts, and an empty string when that
     * extra is absent; loadDocument applies it to the opened document.
     */
    override var password: String = ""

    private var fileUri: Uri? = null
    private var document: PdfDocument? = null

    private var fragment: PDFSplitFragment? = null

    private var progressDialog: ProgressSheetDialog? = null

    /**
     * Inflates R.layout.ap without a parent and casts its root to FrameLayout, which serves as
     * both the binding's root and its container.
     */
    override fun createBinding(): androidx.viewbinding.ViewBinding {
        val view = layoutInflater.inflate(R.layout.ap, null, false)
            ?: throw NullPointerException("rootView")
        val layout = view as FrameLayout
        return FrameContainerBinding(layout, layout)
    }

    /**
     * Initialises the PDFBox resource loader once, so it is ready before any document is opened.
     */
    override fun observeData() {
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(applicationContext)
        }
        val intent = intent
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                val password = intent.getStringExtra("pdf_pw") ?: ""
                fileUri = data
                this.password = password
                // The loading coroutine starts only when the intent has a data URI; the early
                // return skips the error dialog below.
                lifecycleScope.launch(Dispatchers.Main) {
                    loadDocument(data)
                }
                return
            }
        }

        // Reached when the intent or its URI is null; the DismissCloseListener is handed this
        // activity so that dismissing the dialog can lead back to it.
        val title = getString(R.string.gl)
        val msg = getString(R.string.ge)
        ConfirmDialog(title, msg, DismissCloseListener(this)).show(supportFragmentManager)
    }

    override fun initViews(bundle: Bundle?) {
        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager may already hold the fragment in R.id.yh, so it is
        // reused rather than added a second time.
        val existing = fragmentManager.findFragmentById(R.id.yh)
        val splitFragment: PDFSplitFragment
        if (existing is PDFSplitFragment) {
            splitFragment = existing
        } else {
            val uri = intent?.data
            val from = intent?.getStringExtra("key_from")
            splitFragment = PDFSplitFragment()
            splitFragment.arguments = Bundle().apply {
                putParcelable("pdf_uri", uri)
                putString("key_from", from)
            }
            fragmentManager.commit {
                add(R.id.yh, splitFragment)
            }
        }
        fragment = splitFragment
    }

    /**
     * Runs on the main thread; showLoadingDialog must run before the open call so there is a sheet
     * that the callback and onDocumentLoaded can dismiss.
     */
    private fun loadDocument(fileUri: Uri) {
        showLoadingDialog()

        // The trailing lambda dismisses the loading sheet. If open or setPassword yields null,
        // nothing is stored and onDocumentLoaded is never called.
        PdfDocument.open(this, fileUri) {
            dismissDialogLoading()
        }
            ?.setPassword(password)
            ?.apply {
                document = this
                onDocumentLoaded(fileUri, this)
            }
    }

    override fun onCloseRequested() {
        finish()
    }

    /**
     * The document is closed before super.onDestroy so its resources are released while the
     * activity still exists.
     */
    override fun onDestroy() {
        document?.close()
        super.onDestroy()
    }

    /**
     * If a sheet is already showing, only its message changes, so repeated calls never stack a
     * second sheet.
     */
    private fun showLoadingDialog() {
        val dialog = progressDialog
        if (dialog != null) {
            dialog.updateMessage(dialog.context?.getString(R.string.hy))
        } else {
            progressDialog = ProgressSheetDialog(
                title = getString(R.string.fx),
                message = getString(R.string.fy),
                autoDismiss = true,
                onCancel = LoadingCancelListener(this),
            ).apply {
                showSheet(supportFragmentManager)
            }
        }
    }

    /**
     * The reference is cleared so that a later showLoadingDialog creates a new sheet instead of
     * updating a dismissed one.
     */
    private fun dismissDialogLoading() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    private fun onDocumentLoaded(fileUri: Uri, document: PdfDocument) {
        // No UI is touched once the activity is finishing.
        if (isFinishing) return

        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }

        // Without a fragment the method stops here, so the fragment's progress view stays visible;
        // a null context or binding skips only the grid setup.
        val splitFragment = fragment ?: return
        val ctx = splitFragment.context
        if (ctx != null) {
            val filePath = UriUtils.getPathFromUri(fileUri.toString())

            // Xác định kích thước cho grid 3 cột
            val paddingHorizontal = ctx.resources.getDimensionPixelSize(R.dimen.lh)
            val margin = ctx.resources.getDimensionPixelSize(R.dimen.gd)
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // Three columns share the screen width minus the padding and margin on both sides; for
            // example, with a width of 1080 px, padding of 16 px and margin of 8 px, the result is
            // (1080 - 32 - 16) / 3 = 344 px.
            val itemWidth = (screenWidth - (2 * paddingHorizontal) - (2 * margin)) / 3
            // The height is the width times a fixed factor, truncated to an int; for 344 px this
            // gives 490 px.
            val itemHeight = (itemWidth * 1.4257426f).toInt()
            val pageSize = PageSize(itemWidth, itemHeight)

            // Gán pageSize cho fragment để adapter dùng
            splitFragment.pageSize = pageSize

            // Khởi tạo adapter và ItemTouchHelper cho RecyclerView
            splitFragment.binding?.let {
                val adapter = PageAdapter(
                    context = ctx,
                    document = document,
                    filePath = filePath,
                    pageCount = document.pageCount,
                    pageSize = pageSize,
                    callbacks = PageCallbacks(it)
                ).also { adapter -> splitFragment.adapter = adapter }

                val recyclerView = it.recyclerView
                recyclerView.adapter = adapter
                // The drag callback gets the adapter's own item list, so reordering moves the same
                // list the adapter displays.
                val helper = ItemTouchHelper(DragCallback(recyclerView, adapter.items))
                adapter.itemTouchHelper = helper
                helper.attachToRecyclerView(recyclerView)

                // Post vào queue của RecyclerView
                recyclerView.post {
                    // Posted to the view's queue so it runs on a later pass, after the adapter and
                    // touch helper set up above are in place.
                    splitFragment.prepareDataToAdapter(recyclerView)
                }
            }
        }

        // Ẩn progressView nếu có
        splitFragment.binding?.progressView?.visibility = View.GONE
    }

}
