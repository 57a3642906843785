/*
 * Shows a PDF from the intent's data URI in a PDFView, with a horizontal thumbnail strip, a page
 * counter and an app bar that taps and scrolls collapse or expand. initViews starts loadPdf, whose
 * builder registers this activity for each viewer callback it implements. loadComplete then hides
 * the progress bar and builds the thumbnail adapter, while onPageChanged keeps the counter, the
 * selected thumbnail and nextPage in step. Load errors reach onError, which for a
 * password-protected file keeps one TextInputDialog that reloads through loadPdf until a load
 * succeeds or the user cancels. On pause, the stay time is reported and, for a positive doc id,
 * nextPage is saved; finish and onDestroy both clear the thumbnail cache.
 */
package com.tallator.free.viewer.ui.reader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adrevenue.OpenFileAdController
import app.reader.AppBarScrollListener
import app.reader.BaseBannerActivity
import app.reader.PrintClickListener
import bindings.ReaderBinding
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.google.android.material.appbar.AppBarLayout
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import com.shockwave.pdfium.PdfPasswordException
import decoration.SpaceItemDecoration
import app.dialog.ConfirmDialog
import app.dialog.TextInputDialog
import app.files.DismissCloseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import listeners.ShareClickListener
import app.pdf.PdfScrollHandle
import app.pdf.ThumbnailCache
import app.docs2.ReportStats
import app.thumbs.ThumbnailAdapter
import app.viewmodel.AppViewModel
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PDFReaderActivity : BaseBannerActivity<AppViewModel, ReaderBinding>(),
    OnPageChangeListener,
    OnLoadCompleteListener,
    OnPageErrorListener,
    ThumbnailAdapter.OnItemClickListener,
    OnPageScrollListener,
    OnTapListener,
    OnErrorListener,
    View.OnClickListener {

    @JvmField
    var uri: Uri? = null
    @JvmField
    var startPage = 0
    /**
     * Scroll progress from the previous onPageScrolled call, compared with the new value to detect
     * a small forward step.
     */
    @JvmField
    var lastOffset = 0f
    /**
     * Read by setControlsVisible and onTap to choose between expanding and collapsing; this class
     * itself never assigns it, and the AppBarScrollListener is handed this activity.
     */
    @JvmField
    var appBarCollapsed = false
    @JvmField
    var adapter: ThumbnailAdapter? = null
    /**
     * The base context exactly as passed to attachBaseContext, stored before the superclass sees
     * it.
     */
    @JvmField
    var attachedContext: Context? = null
    /**
     * Set in each onResume; onPause subtracts it from the current time to get the stay time.
     */
    @JvmField
    var openedAt = 0L
    /**
     * From the from_file_manager extra, passed to ReportStats each time a load completes.
     */
    @JvmField
    var fromFileManager = false
    /**
     * From the doc_id extra, 0 when absent; onPause stores reading progress only when it is
     * positive.
     */
    @JvmField
    var docId = 0L

    /**
     * Page to resume at, written by onPageChanged: the current index plus one, -1 once the last
     * page is shown, 0 for a document with no pages.
     */
    @JvmField
    var nextPage = 0
    /**
     * Non-null while the password dialog is kept; onError reuses it to show the wrong-password
     * message instead of opening a second dialog.
     */
    @JvmField
    var dialog: TextInputDialog? = null

    override val bannerContainer: FrameLayout get() = binding.bannerContainer

    override val banner: View get() = binding.statusBarView

    /**
     * Inflates the reader layout and resolves each required child in a fixed order, building the
     * binding only if every lookup succeeds.
     */
    override fun createBinding(): ReaderBinding {
        val view = layoutInflater.inflate(R.layout.ab, null, false)
        // Updated before each lookup, so when one fails it holds the ID of the first view that was
        // not found, for the exception message.
        var missingId = R.id.bq
        val appBar = ViewBindings.findChildViewById<View>(view, R.id.bq) as AppBarLayout?
        if (appBar != null) {
            missingId = R.id.ct
            val backButton = ViewBindings.findChildViewById<View>(view, R.id.ct) as AppCompatImageView?
            if (backButton != null) {
                missingId = R.id.db
                val printButton = ViewBindings.findChildViewById<View>(view, R.id.db) as AppCompatImageView?
                if (printButton != null) {
                    missingId = R.id.dc
                    val shareButton = ViewBindings.findChildViewById<View>(view, R.id.dc) as AppCompatImageView?
                    if (shareButton != null) {
                        missingId = R.id.ls
                        val toolsLayout = ViewBindings.findChildViewById<View>(view, R.id.ls) as LinearLayout?
                        if (toolsLayout != null) {
                            missingId = R.id.on
                            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.on) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.op
                                val bannerLayout = ViewBindings.findChildViewById<View>(view, R.id.op) as FrameLayout?
                                if (bannerLayout != null) {
                                    missingId = R.id.oo
                                    val pdfView = ViewBindings.findChildViewById<View>(view, R.id.oo) as PDFView?
                                    if (pdfView != null) {
                                        missingId = R.id.pe
                                        val thumbnailList = ViewBindings.findChildViewById<View>(view, R.id.pe) as RecyclerView?
                                        if (thumbnailList != null) {
                                            missingId = R.id.u8
                                            val pageCountText = ViewBindings.findChildViewById<View>(view, R.id.u8) as AppCompatTextView?
                                            if (pageCountText != null) {
                                                missingId = R.id.v0
                                                val statusBar: View? = ViewBindings.findChildViewById<View>(view, R.id.v0)
                                                if (statusBar != null) {
                                                    // Reached only when all eleven child views exist;
                                                    // the root view is cast to LinearLayout.
                                                    return ReaderBinding(
                                                        view as LinearLayout,
                                                        appBar,
                                                        backButton,
                                                        printButton,
                                                        shareButton,
                                                        toolsLayout,
                                                        progressBar,
                                                        bannerLayout,
                                                        pdfView,
                                                        thumbnailList,
                                                        pageCountText,
                                                        statusBar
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
        // For example, if the print button is missing, missingId is still R.id.db and its resource
        // name goes into the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        // Reads the extras even when no URI follows, so docId and fromFileManager are set before
        // any load starts.
        intent?.run {
            fromFileManager = getBooleanExtra("from_file_manager", false)
            docId = getLongExtra("doc_id", 0L)
            val uri = data
            if (uri != null) {
                val page = getIntExtra("start_page", 0)
                // start_page defaults to 0, and pdf_pw may be null, in which case no password is
                // set.
                loadPdf(uri, page, getStringExtra("pdf_pw"))
                return
            }
        }
        // Reached when there is no intent or it carries no data URI; the error dialog gets a
        // DismissCloseListener for this activity.
        ConfirmDialog(getString(R.string.cj), getString(R.string.cd), DismissCloseListener(this)).show(supportFragmentManager)

    }

    override fun setupListeners(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(this)
        binding.appBar.addOnOffsetChangedListener(AppBarScrollListener(this, binding))
        binding.printButton.setOnClickListener(PrintClickListener(this))
        binding.shareButton.setOnClickListener(ShareClickListener(this, 1))
    }

    /**
     * true asks for the app bar to collapse when it is not already collapsed, false asks for it to
     * expand when it is; both animate, and a request matching the current state does nothing.
     */
    private fun setControlsVisible(visible: Boolean) {
        if (visible) {
            if (!appBarCollapsed) {
                binding.appBar.setExpanded(false, true)
            }
        } else if (appBarCollapsed) {
            binding.appBar.setExpanded(true, true)
        }
    }

    /**
     * uri and startPage are stored so a password retry can reload the same document at the same
     * page. The progress bar stays visible until loadComplete hides it.
     */
    fun loadPdf(uri: Uri, page: Int, password: String?) {
        this.uri = uri
        startPage = page
        binding.progressBar.visibility = View.VISIBLE
        // Releases any previously loaded document, so a password retry reloads into an empty
        // viewer.
        binding.pdfView.recycle()
        binding.pdfView.fromUri(uri)
            .apply {
                // A wrong password comes back through onError as a PdfPasswordException.
                password(password)
                defaultPage(page)
                spacing(10)
                onPageScroll(this@PDFReaderActivity)
                onError(this@PDFReaderActivity)
                onPageChange(this@PDFReaderActivity)
                enableAnnotationRendering(true)
                enableAntialiasing(true)
                scrollHandle(PdfScrollHandle(this@PDFReaderActivity))
                onPageError(this@PDFReaderActivity)
                onTap(this@PDFReaderActivity)
                onLoad(this@PDFReaderActivity)
                // Results come back through the callbacks registered above: loadComplete on
                // success, onError or onPageError on failure.
                load()
            }
    }

    /**
     * Shared handler for load and page errors, with three outcomes: update the open password
     * dialog, open a new one, or show a generic error dialog.
     */
    override fun onError(t: Throwable?) {
        if (t is PdfPasswordException) {
            if (dialog != null) {
                 // The dialog stays open with an error message, so the user can try again without
                 // it being rebuilt.
                 dialog?.setError(getString(R.string.pdf_password_wrong))
            } else {
                TextInputDialog(
                    title = getString(R.string.c2),
                    helperText = getString(R.string.c3),
                    masked = true,
                    inputListener = object : TextInputDialog.InputListener {
                        private var clickedId = 0
                        override fun onInputSubmitted(
                                dialog: TextInputDialog,
                            which: Int,
                            text: String
                        ) {
                            // Recorded so onDismiss can tell a dismissal after a button press from
                            // one without any press.
                            clickedId = which
                            // Pressing d7 with empty text falls through both branches, so nothing
                            // happens and the dialog stays open.
                            if (which == R.id.d7 && text.isNotEmpty()) {
                                val u = uri
                                if (u != null) {
                                    // Retries with the page from the first request, so the reader
                                    // still opens where the intent asked.
                                    loadPdf(u, startPage, text)
                                } else {
                                    ConfirmDialog(
                                        getString(R.string.cj),
                                        getString(R.string.cd),
                                        DismissCloseListener(this@PDFReaderActivity)
                                    ).show(supportFragmentManager)
                                }
                            } else if (which == R.id.d6) {
                                // The activity's reference is cleared after dismissing, so
                                // onDismiss only resets clickedId while finish() below closes the
                                // reader.
                                dialog.dismiss()
                                this@PDFReaderActivity.dialog = null
                                finish()
                            }
                        }

                        override fun onDismiss() {
                            // A dismissal with no button press, or of a dialog still kept after a
                            // refused entry, also leaves the reader. After a button press that
                            // closed it the flag is only reset, ready for the next one.
                            if (clickedId == 0 || this@PDFReaderActivity.dialog != null) {
                                dialog = null
                                finish()
                            } else {
                                clickedId = 0
                            }
                        }

                        override fun onFragmentEvent(fragment: androidx.fragment.app.DialogFragment, event: Int) {}
                    }).also { dialog = it }.show(supportFragmentManager)
            }
        } else {
            // Any error other than a password error gets the same error dialog as a missing URI.
            ConfirmDialog(
                getString(R.string.cj),
                getString(R.string.cd),
                DismissCloseListener(this)
            ).show(supportFragmentManager)
        }
    }

    /**
     * Page errors take the same path as load errors, so a PdfPasswordException here also opens the
     * password dialog.
     */
    override fun onPageError(t: Throwable?) {
        onError(t)
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        binding.pageCountText.visibility = View.VISIBLE
        // page is zero-based; for page 2 of 5 this shows "3 / 5", and with no pages it shows "0 /
        // 0".
        binding.pageCountText.text = "${if (pageCount > 0) page + 1 else 0} / $pageCount"
        // With 5 pages, page 2 gives nextPage 3, while page 4 (the last) gives -1.
        nextPage = if (pageCount > 0) {
            val n = page + 1
            if (n == pageCount) {
                -1
            } else {
                n
            }
        } else {
            0
        }
        adapter?.apply {
            // The adapter is redrawn only when the page is within its item range and differs from
            // the selected one, so repeated callbacks for the same page cost nothing.
            if (page in 0..<this.itemCount && selectedPosition != page) {
                selectedPosition = page
                notifyDataSetChanged()
            }
        }
        // Keeps the highlighted thumbnail in view as the document scrolls.
        binding.thumbnailList.smoothScrollToPosition(page)
    }

    override fun onPageScrolled(progress: Float) {
        // Only a forward step of less than one page counts. With 10 pages, a move from 0.25 to
        // 0.30 gives 0.05 × 10 = 0.5 and requests a collapse, while a jump of 0.2 gives 2 and
        // changes nothing.
        if (progress - lastOffset > 0f && (progress - lastOffset) * binding.pdfView.pageCount < 1.0f) {
            setControlsVisible(true)
        } else if (progress == 0f) {
            setControlsVisible(false)
        }

        lastOffset = progress
    }

    override fun attachBaseContext(newBase: Context) {
        attachedContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun loadComplete(nbPages: Int) {
        // Reported before the isFinishing check, so a load that completes while the activity is
        // finishing is still counted.
        ReportStats.reportOpenFiles("PDF", fromFileManager)
        if (isFinishing) {
            return
        }
        // The reference is cleared first, so the dialog's onDismiss knows the load closed it.
        dialog.also { dialog = null }?.dismiss()
        binding.run {
            progressBar.visibility = View.GONE
            // A fresh horizontal layout manager is installed on every completed load, replacing
            // the old one.
            val layoutManager: LinearLayoutManager = WrapLayoutLinearLayoutManager(this@PDFReaderActivity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            thumbnailList.layoutManager = layoutManager
            // Without a URI, the current time is used, so that load gets a key of its own.
            val key = uri?.toString() ?: System.currentTimeMillis().toString()
            // MD5 of the document key as a hex string, handed to the thumbnail adapter
            var digest: ByteArray? = null
            val cacheKey = if (key.isNotEmpty()) {
                val bytes = key.toByteArray(Charset.defaultCharset())
                if (bytes.isNotEmpty()) {
                    try {
                        val md5 = MessageDigest.getInstance("MD5")
                        md5.update(bytes)
                        digest = md5.digest()
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                }
                val hash = digest
                if (hash != null && hash.isNotEmpty()) {
                    val digits = c3.HexDigits.CHARS
                    // Each byte becomes two characters, so a 16-byte MD5 digest gives a
                    // 32-character key.
                    val chars = CharArray(hash.size shl 1)
                    var index = 0
                    for (b in hash) {
                        // The high nibble is shifted down and masked, so negative bytes, which
                        // sign-extend in toInt, still give an index from 0 to 15 into the digit
                        // table.
                        chars[index++] = digits[b.toInt() shr 4 and 0xf]
                        chars[index++] = digits[b.toInt() and 0xf]
                    }
                    String(chars)
                } else {
                    ""
                }
            } else {
                ""
            }
            // The adapter draws from the loaded document and reports clicks back through
            // onItemClick.
            adapter = ThumbnailAdapter(
                this@PDFReaderActivity,
                pdfView.pdfFile,
                cacheKey,
                nbPages,
                this@PDFReaderActivity,
            )
            thumbnailList.adapter = adapter
            thumbnailList.addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.l2)))
            thumbnailList.visibility = View.VISIBLE
        }
    }

    override fun finish() {
        // The thumbnail cache is emptied at once, before the close is handed to the ad controller.
        ThumbnailCache.holder.lru?.evictAll()
        destroyBanner()
        // The activity only closes when this callback runs super.finish(); until then it stays
        // open.
        OpenFileAdController.showOpenFile(this) {
            super.finish()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back button is handled; clicks on any other view are ignored.
            R.id.ct -> {
               finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the viewer's document and clears the thumbnail cache again, which covers a destroy
        // that does not pass through finish().
        binding.pdfView.recycle()
        ThumbnailCache.holder.lru?.evictAll()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onItemClick(index: Int) {
        // Thumbnail indexes equal page indexes, so a click jumps straight to that page.
        binding.pdfView.jumpTo(index)
    }

    override fun onTap() {
        // Flips the app bar: if it is expanded, a tap collapses it; if it is collapsed, a tap
        // expands it.
        setControlsVisible(!appBarCollapsed)
    }

    override fun onResume() {
        super.onResume()
        // Restarted on each resume, so every pause reports only the time since the latest resume.
        openedAt = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // The elapsed milliseconds are grouped into a bucket label, and the same label is sent
        // under two event names.
        val bucket = ReportStats.bucketLabel(System.currentTimeMillis() - openedAt, ReportStats.durationBuckets)
        ReportStats.reportEvent("reader_page_stay_time", bucket)
        ReportStats.reportEvent("reader_pdf_page_stay_time", bucket)
        // The next page is saved off the main thread, beyond the destroy, and only for a positive docId.
        if (docId > 0) {
            lifecycleScope.launch(Dispatchers.IO + NonCancellable) {
                // Stores -1 when the last page was reached and 0 when the document had no pages.
                DocRepository.updatePage(docId, nextPage)
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
