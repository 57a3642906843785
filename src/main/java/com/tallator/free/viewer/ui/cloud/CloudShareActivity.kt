/*
 * Shows a cloud file's share page: a fixed URL and the file's name, each with a copy-to-clipboard
 * button. bindClickListeners reads a CloudFileEntity from the intent and passes it to the view
 * model. The view model's title data then fills the file-name text through observeData. The
 * binding is built by hand, and a clear error is thrown if a required view is absent. Each copy
 * button copies whatever text its view currently shows.
 */
package com.tallator.free.viewer.ui.cloud

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import cc.CloudShareViewModel
import ua.CloudShareBinding
import zb.CloudFileEntity
import tb.BaseActivity
import office.render.DrawingUtils
import com.tallator.free.viewer.documentreader.R
import com.appsflyer.R as AppsFlyerR

class CloudShareActivity : BaseActivity<CloudShareViewModel, CloudShareBinding>(), View.OnClickListener {

    override fun observeData() {
        super.observeData()

        // Null titles are skipped, so the file-name text keeps its previous value instead of being
        // cleared.
        vm.title.observe(this) {
            it?.let {
                binding.fileNameText.text = it
            }
        }
    }

    override fun createViewBinding(): CloudShareBinding {
        val view = layoutInflater.inflate(R.layout.at, null, false)
        // missingId follows the id being checked, so the exception names the first view that is
        // absent. a6k must exist, but it is not kept in the binding.
        var missingId = AppsFlyerR.id.action_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, AppsFlyerR.id.action_bar) != null) {
            missingId = R.id.e9
            val backButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.e9)
            if (backButton != null) {
                missingId = R.id.a3q
                val copyFileNameButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.a3q)
                if (copyFileNameButton != null) {
                    missingId = R.id.a3u
                    val copyUrlButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.a3u)
                    if (copyUrlButton != null) {
                        missingId = R.id.a6g
                        val firstLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.a6g)
                        if (firstLabel != null) {
                            missingId = R.id.a6h
                            val urlText: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.a6h)
                            if (urlText != null) {
                                missingId = R.id.a6i
                                val secondLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.a6i)
                                if (secondLabel != null) {
                                    missingId = R.id.a6j
                                    val fileNameText: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.a6j)
                                    if (fileNameText != null) {
                                        missingId = R.id.a6k
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a6k) != null) {
                                            // The root must be a LinearLayout for this cast. The
                                            // binding holds the seven child views found above.
                                            return CloudShareBinding(
                                                view as LinearLayout, backButton, copyFileNameButton,
                                                copyUrlButton, firstLabel, urlText, secondLabel, fileNameText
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetTextI18n")
    override fun bindClickListeners(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(this)
        binding.copyUrlButton.setOnClickListener(this)
        binding.copyFileNameButton.setOnClickListener(this)
        // Both labels are numbered 1 and 2, followed by a localized string and a colon. This
        // literal concatenation is why SetTextI18n is suppressed on this method.
        binding.firstLabel.text = "1\u3001${getText(R.string.e1)}:"
        binding.secondLabel.text = "2\u3001${getText(R.string.dz)}:"
        binding.urlText.text = "https://www.sample-app.example"

        //初始化源文件数据
        val cloudFileEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("CLOUD_FILE_ENTITY_TAG", CloudFileEntity::class.java)
        } else {
            intent.getSerializableExtra("CLOUD_FILE_ENTITY_TAG") as? CloudFileEntity
        }

        // With no entity, setFile is never called, so the file-name text comes only from whatever
        // title the view model already holds.
        cloudFileEntity?.let {
            vm.setFile(it)
        }
    }

    override fun onClick(v: View?) {
        if (DrawingUtils.isDoubleClick() || v == null) {
            return
        }
        when (v.id) {
            R.id.e9 -> {
                //关闭当前页面
                finish()
            }
            R.id.a3q -> {
                // The toast is shown before the copy. The clip uses the app name as its label and
                // the file-name text shown on screen as its content.
                ToastUtils.showShort(R.string.cloud_copied)
                //fileName
                val label: CharSequence = binding.fileNameText.text
                val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText(AppUtils.getAppName(), label)
                clipboard.setPrimaryClip(clip)
            }
            R.id.a3u -> {
                // Same flow as the file-name copy, but it copies the URL text set in
                // bindClickListeners.
                ToastUtils.showShort(R.string.cloud_copied)
                //url
                val label: CharSequence = binding.urlText.text
                val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText(AppUtils.getAppName(), label)
                clipboard.setPrimaryClip(clip)
            }
        }
    }
}
