/*
 * Displays a bitmap held in the shared longImageRef in a zoomable SubsamplingScaleImageView and
 * lets the user save it. initViews reports an entry event and reads the bitmap from the reference
 * for display. On each save tap it reads the bitmap again, shows the progress bar and runs
 * saveLongImage on the IO dispatcher in the activity's lifecycle scope. If the reference is null,
 * cleared or holds something other than a Bitmap, nothing is displayed and a save tap only reports
 * its event.
 */
package com.tallator.free.viewer.ui.reader

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.tallator.free.viewer.documentreader.R
import common.longImageRef
import databinding.ImagePreviewBinding
import ext.setClickHandler
import app.docs2.ReportStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImagePreviewActivity : BaseActivity() {

    public override fun initViews(savedInstanceState: Bundle?) {
        ReportStats.reportEvent("enter_review_long_image", null)

        val previewBinding = binding as ImagePreviewBinding
        previewBinding.apply {
            backButton.setClickHandler {
                finish()
            }
            saveText.setClickHandler {
                ReportStats.reportEvent("long_image_save_click", null)
                // The bitmap is fetched again at tap time rather than reused from display. A
                // reference cleared since then makes the tap a no-op, and the as? cast turns any
                // non-Bitmap value into null.
                val image = longImageRef?.get() as? Bitmap
                image?.let {
                    // The progress bar is made visible on the main thread before work moves to
                    // Dispatchers.IO. saveLongImage receives the binding, so it can reach the bar
                    // itself.
                    progressBar.visibility = View.VISIBLE
                    // lifecycleScope cancels this coroutine when the activity is destroyed,
                    // stopping an unfinished save.
                    lifecycleScope.launch(Dispatchers.IO) {
                        saveLongImage(this@ImagePreviewActivity, it, previewBinding)
                    }
                }
            }
            val image = longImageRef?.get() as? Bitmap
            image?.let { bitmap ->
                scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                scaleImageView.setMaxScale(1.5f)
                scaleImageView.setMinScale(1f)
                scaleImageView.setImage(ImageSource.bitmap(bitmap))
            }
        }
    }

    /**
     * As in the other screens, id tracks the child being checked so the exception names the first
     * missing one. The ConstraintLayout and ScrollView are required but not kept in the binding.
     */
    public override fun createBinding(): ImagePreviewBinding {
        val view = layoutInflater.inflate(R.layout.aj, null, false)
        var id = R.id.e9
        val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.e9)
        if (backButton != null) {
            id = R.id.sc
            val scaleImageView = ViewBindings.findChildViewById<SubsamplingScaleImageView>(view, R.id.sc)
            if (scaleImageView != null) {
                id = R.id.ty
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ty) != null) {
                    id = R.id.ya
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.ya)
                    if (progressBar != null) {
                        id = R.id.a04
                        if (ViewBindings.findChildViewById<ScrollView>(view, R.id.a04) != null) {
                            id = R.id.a65
                            val saveText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a65)
                            if (saveText != null) {
                                return ImagePreviewBinding(
                                    view as ConstraintLayout, backButton, scaleImageView, progressBar, saveText
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val defaultRequestCode = 0
    }
}
