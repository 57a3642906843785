/*
 * Displays a document with a title bar, back and share buttons, and a banner supplied to the base
 * class. setupView reads the intent extras, gives the controller the document container, and
 * starts display on a posted callback. finish stops playback and removes the banner, then lets
 * OpenFileAdController run before the activity actually closes. Each pause reports how long the
 * page was visible and may save the current page for the stored document.
 */
package com.tallator.free.viewer.ui.reader

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.adrevenue.OpenFileAdController
import app.docs2.ReportStats
import app.docs2.ShareUtils
import app.reader.BaseBannerActivity
import app.reader.DocsReaderController
import app.ui.bindings.ReaderBinding
import app.viewmodel.AppViewModel
import com.tallator.free.viewer.db.DocRepository
import com.tallator.free.viewer.documentreader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class DocsReaderActivity : BaseBannerActivity<AppViewModel, ViewBinding>(), View.OnClickListener {

    companion object {
        /**
         * Zero serves both as the default start page and as the doc id meaning there is no stored
         * document to update.
         */
        private const val DEFAULT_VALUE = 0
    }

    private val controller = DocsReaderController(this)
    private var fileUri: Uri? = null
    @JvmField var fromFileManager = false
    private var docId: Long = DEFAULT_VALUE.toLong()
    @JvmField var pageIndex = DEFAULT_VALUE

    /**
     * Looks up the required children in order, recording each id so a missing one can be named in
     * the exception. The fo and lc children are only checked for presence.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a8, null, false)
        var id = R.id.ct
        run missing@{
            val back = ViewBindings.findChildViewById<View>(view, R.id.ct) as AppCompatImageView? ?: return@missing
            id = R.id.d1
            val share = ViewBindings.findChildViewById<View>(view, R.id.d1) as AppCompatImageView? ?: return@missing
            id = R.id.fo
            ViewBindings.findChildViewById<View>(view, R.id.fo) as LinearLayout? ?: return@missing
            id = R.id.fp
            val bannerContainer = ViewBindings.findChildViewById<View>(view, R.id.fp) as FrameLayout? ?: return@missing
            id = R.id.lc
            ViewBindings.findChildViewById<View>(view, R.id.lc) as ConstraintLayout? ?: return@missing
            id = R.id.on
            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.on) as ProgressBar? ?: return@missing
            id = R.id.oz
            val docContainer = ViewBindings.findChildViewById<View>(view, R.id.oz) as FrameLayout? ?: return@missing
            id = R.id.u8
            val titleView = ViewBindings.findChildViewById<View>(view, R.id.u8) as AppCompatTextView? ?: return@missing
            id = R.id.v0
            val bannerView: View = ViewBindings.findChildViewById<View>(view, R.id.v0) ?: return@missing
            return ReaderBinding(
                view as ConstraintLayout, back, share, bannerContainer, progressBar, docContainer,
                titleView, bannerView
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override val banner: View get() {
        return (binding as ReaderBinding).bannerView
    }

    override val bannerContainer: FrameLayout get() {
        return (binding as ReaderBinding).bannerContainer
    }

    override fun setupView(savedInstanceState: Bundle?) {
        fromFileManager = intent?.getBooleanExtra("from_file_manager", false) ?: false
        docId = intent?.getLongExtra("doc_id", DEFAULT_VALUE.toLong()) ?: DEFAULT_VALUE.toLong()
        pageIndex = intent?.getIntExtra("start_page", DEFAULT_VALUE) ?: DEFAULT_VALUE
        val binding = binding as ReaderBinding
        controller.container = binding.docContainer
        // Posting defers showDocument to the container's message queue, so it runs after setupView
        // has returned and the click listeners are set.
        binding.docContainer.post { controller.showDocument() }
        binding.back.setOnClickListener(this)
        binding.share.setOnClickListener(this)
    }

    override fun finish() {
        controller.player?.control?.stop()
        destroyBanner()
        // The real finish runs only when this callback is invoked, so the activity stays open
        // until OpenFileAdController calls it back.
        OpenFileAdController.showOpenFile(this) { super@DocsReaderActivity.finish() }
    }

    override fun onClick(v: View?) {
        val binding = binding as ReaderBinding
        if (v == binding.back) {
            finish()
        } else if (v == binding.share) {
            // Falls back to the intent's data URI when fileUri is null.
            val uri = fileUri ?: intent?.data
            val done = ShareUtils.shareUri(this, uri)
            // The share event is reported only when shareUri returns true, with the doc_type extra
            // or "OTHER" attached.
            if (done) {
                val docTypeStr = intent.getStringExtra("doc_type") ?: "OTHER"
                ReportStats.reportEvent("use_share_file", docTypeStr)
            }
        }
    }

    override fun onDestroy() {
        controller.player?.dispose()
        // Nulling the player after disposing it makes later player?.calls in finish or onPause
        // skip it.
        controller.player = null
        super.onDestroy()
    }


    /**
     * Stays 0 until the first onResume stores the current time.
     */
    private var resumeTime: Long = 0
    override fun onPause() {
        super.onPause()
        val pauseTime = System.currentTimeMillis()
        // For example, a resume at 10000 ms and a pause at 25000 ms give 15000 ms, which
        // bucketLabel maps to a label from durationBuckets.
        val useTime = pauseTime - resumeTime
        ReportStats.reportEvent("reader_page_stay_time", ReportStats.bucketLabel(useTime, ReportStats.durationBuckets))
        if (docId != DEFAULT_VALUE.toLong()) {
            // The page is saved only when the player is null or its state byte is not 1.
            val active = controller.player?.state == 1.toByte()
            if (!active) {
                // The repository write runs on the IO dispatcher, off the main thread, beyond the destroy.
                lifecycleScope.launch(Dispatchers.IO + NonCancellable) { DocRepository.updatePage(docId, pageIndex) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }
}
