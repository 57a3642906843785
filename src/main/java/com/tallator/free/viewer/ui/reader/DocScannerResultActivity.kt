/*
 * Shows the result of a document scan: a preview image, the file name and actions to open, email,
 * rename or close it. observeData takes a path from an intent extra and keeps it only if
 * DocumentInfo(path).content is non-null. It then stores the path and name in DocScannerViewModel
 * and launches loadScan in the view model's scope. The view model's imagePath and fileName
 * LiveData then drive the preview and the name text. The click handlers set in initViews read
 * viewModel.filePath at click time, so they use whatever observeData stored.
 */
package com.tallator.free.viewer.ui.reader

import actions.BackClickListener
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.viewmodel.BaseActivity
import callbacks.RenameCallback
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.tallator.free.viewer.documentreader.R
import databinding.DocScannerResultBinding
import app.dialog.TextInputDialog
import docinfo.DocumentInfo
import ext.openDocument
import ext.setClickHandler
import fileutil.getFileName
import app.docs2.ReportStats
import helper.sendEmail
import java.io.File
import kotlinx.coroutines.launch
import scanner.DocScannerViewModel
import scanner.loadScan

class DocScannerResultActivity : BaseActivity<DocScannerViewModel, DocScannerResultBinding>() {

    public override fun initViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(BackClickListener(this, 1))
        binding.openText.setClickHandler {
            val fileInfo = viewModel.filePath
            // The stored path is turned into a file Uri at tap time, not when the handler is set
            // up.
            val fileUri = Uri.fromFile(File(fileInfo))
            // A missing long extra yields 0, and a null intent makes the safe call return null,
            // which the elvis below also turns into 0.
            val time = intent?.getLongExtra("xnvsYLtP", 0L)
            openDocument(this, fileUri, time ?: 0L, isScanResult = true)
        }
        binding.sendEmailText.setClickHandler {
            // The event is reported on every tap, before sendEmail is called with the current file
            // path.
            ReportStats.reportEvent("click_send_email", "scan")
            sendEmail(this, viewModel.filePath)
        }
        binding.doneText.setClickHandler {
            finish()
        }
        binding.renameButton.setClickHandler {
            // The dialog is prefilled with the current file name from getFileName, and a
            // RenameCallback built on this activity is passed as its input listener.
            val dialog = TextInputDialog(
                title = getString(R.string.iy),
                helperText = getString(R.string.iz),
                initialText = getFileName(viewModel.filePath),
                inputListener = RenameCallback(this)
            )
            dialog.show(supportFragmentManager)
        }
    }

    public override fun observeData() {
        super.observeData()
        // A missing extra becomes an empty string and is treated as no document. A path whose
        // DocumentInfo has null content is dropped too. In both cases the view model is left
        // untouched and no scan is loaded.
        val path = intent.getStringExtra("kYgfSWsx").orEmpty()
        val document = if (path.isEmpty()) null else DocumentInfo(path).takeIf {
            it.content != null
        }
        if (document != null) {
            viewModel.filePath = path
            viewModel.fileName.value = getFileName(path)
            // loadScan runs in viewModelScope, so it belongs to the view model rather than to this
            // activity and continues across configuration changes.
            viewModel.viewModelScope.launch {
                loadScan(document, viewModel)
            }
        }
        // Null values are ignored, so the preview keeps its last image; each non-null value is
        // loaded by Glide into previewImage.
        viewModel.imagePath.observe(this) {
            if (it != null) {
                Glide.with(this).load(it).into(binding.previewImage)
            }
        }
        viewModel.fileName.observe(this) {
            if (it != null) {
                binding.fileNameText.text = it
            }
        }
    }

    /**
     * id is updated before each lookup, so the exception names the first required view that is
     * missing. The LinearLayout at R.id.ur and the text at R.id.a6r must exist but are not stored
     * in the binding.
     */
    public override fun createBinding(): DocScannerResultBinding {
        val view = layoutInflater.inflate(R.layout.doc_scanner_result, null, false)
        var id = R.id.e9
        val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.e9)
        if (backButton != null) {
            id = R.id.sk
            val previewImage = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.sk)
            if (previewImage != null) {
                id = R.id.t7
                val renameButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.t7)
                if (renameButton != null) {
                    id = R.id.ur
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ur) != null) {
                        id = R.id.a5h
                        val doneText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a5h)
                        if (doneText != null) {
                            id = R.id.a5i
                            val openText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a5i)
                            if (openText != null) {
                                id = R.id.a66
                                val fileNameText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a66)
                                if (fileNameText != null) {
                                    id = R.id.a69
                                    val sendEmailText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a69)
                                    if (sendEmailText != null) {
                                        id = R.id.a6r
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a6r) != null) {
                                            return DocScannerResultBinding(
                                                view as ConstraintLayout, backButton, previewImage, renameButton,
                                                doneText, openText, fileNameText, sendEmailText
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val defaultRequestCode = 0
    }
}
