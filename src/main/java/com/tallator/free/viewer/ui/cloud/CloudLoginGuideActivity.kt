/*
 * Shows a cloud-storage login prompt. Analytics events are reported when it opens and when the
 * user goes to log in. Launcher.start opens it with a page-source string, and initData reports
 * that value. The login button closes this page and opens LoginActivity, and the back button just
 * closes it.
 */
package com.tallator.free.viewer.ui.cloud

import app.docs2.ReportStats
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.ui.login.LoginActivity
import office.render.DrawingUtils
import tb.BaseActivity
import tb.BaseViewModel
import ua.CloudLoginGuideBinding
import com.tallator.free.viewer.documentreader.R
import com.appsflyer.R as AppsFlyerR

/**
 * 云文档-登录页
 */
class CloudLoginGuideActivity : BaseActivity<BaseViewModel, CloudLoginGuideBinding>(), View.OnClickListener {

    override fun initData() {
        // The page source comes from the intent extra set by Launcher.start. If the activity was
        // started some other way, the extra is null.
        ReportStats.reportEvent(
            "enter_cloud_page_source",
            intent.getStringExtra(Launcher.PAGE_SOURCE)
        )
        ReportStats.reportEvent(
            "cloud_disk_show",
            null
        )
    }

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
    }

    override fun createViewBinding(): CloudLoginGuideBinding {
        val view = layoutInflater.inflate(R.layout.cloud_login_guide, null, false)
        // missingId follows the id being checked, so the exception names the first view not found.
        // Views s0 and ud must exist, but they are not kept in the binding.
        var missingId = AppsFlyerR.id.action_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, AppsFlyerR.id.action_bar) != null) {
            missingId = R.id.dy
            val loginButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.dy)
            if (loginButton != null) {
                missingId = R.id.e9
                val backButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.e9)
                if (backButton != null) {
                    missingId = R.id.s0
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.s0) != null) {
                        missingId = R.id.ud
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ud) != null) {
                            // Only the root, the login button and the back button are passed in;
                            // the root must be a LinearLayout.
                            return CloudLoginGuideBinding(view as LinearLayout, loginButton, backButton)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onClick(v: View?) {
        if (DrawingUtils.isDoubleClick() || v == null) {
            return
        }
        when (v.id) {
            R.id.dy -> {
                // finish() only schedules the close, so the event report and startActivity below
                // still run from this activity.
                finish()
                ReportStats.reportEvent(
                    "show_login_page",
                    "synchronize",
                )
                startActivity(Intent(this, LoginActivity::class.java))
            }

            R.id.e9 -> finish()
        }
    }

    object Launcher {
        const val PAGE_SOURCE = "PAGE_SOURCE"

        /**
         * Builds an explicit intent carrying pageSource under PAGE_SOURCE and starts it from the
         * given activity.
         */
        fun start(context: FragmentActivity, pageSource: String) =
            Intent(
                context,
                CloudLoginGuideActivity::class.java
            ).apply {
                putExtra(PAGE_SOURCE, pageSource)
            }.run { context.startActivity(this) }
    }
}
