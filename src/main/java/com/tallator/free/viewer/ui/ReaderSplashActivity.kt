/*
 * Serves as the launch screen. On create and on every new intent, it records where the launch came
 * from and starts a SplashLaunchTask coroutine in lifecycleScope with this activity. A non-empty
 * "from" extra counts as a notification launch and is reported as "notify", while a launcher MAIN
 * intent is reported as "desktop". After createBinding builds the layout, initViews fades in the
 * three bound views; back presses are swallowed and system bars are hidden on every resume.
 */
package com.tallator.free.viewer.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.emoji2.text.NotificationType
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.tallator.free.viewer.documentreader.R
import app.docs2.ReportStats
import app.ui.bindings.ActivitySplashBinding
import enums.EnumValues
import kotlinx.coroutines.launch
import app.reader.home.SplashLaunchTask
import office.render.DrawingUtils

class ReaderSplashActivity : BaseActivity() {
    companion object {
        /**
         * Animates alpha to fully opaque over 350 ms after a 200 ms delay, so a fade is visible
         * only if the view starts below full alpha.
         */
        fun fadeInView(view: View) {
            view.animate()
                .alpha(1.0f)
                .setDuration(350L)
                .setStartDelay(200L)
                .start()
        }
    }

    /**
     * The "from" check reads the passed intent, but the launcher check reads getIntent();
     * onNewIntent calls setIntent first so both see the same intent. An intent with neither shape
     * reports nothing.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        val fromValue = intent?.getStringExtra("from")
        if (!fromValue.isNullOrEmpty()) {
            // Entries are numbered from 1; 0 means no entry matched
            var category = 0
            // The first category whose NotificationType.fromExtra value equals the "from" extra wins.
            for (candidate in EnumValues.values(6)) {
                if (NotificationType.fromExtra(candidate) == fromValue) {
                    category = candidate
                    break
                }
            }
            // eventLabel is asked only for a matched category; a null label skips the property
            // write, but the launch is still reported as "notify".
            val categoryValue = if (category != 0) NotificationType.eventLabel(category) else null
            if (categoryValue != null) {
                DrawingUtils.setProperty("qles", categoryValue)
            }
            ReportStats.reportEvent("launch_app", "notify")
        } else {
            val currentIntent = getIntent()
            if (currentIntent != null && currentIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                currentIntent.action == Intent.ACTION_MAIN
            ) {
                ReportStats.reportEvent("launch_app", "desktop")
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleLaunchIntent(getIntent())
        lifecycleScope.launch(block = SplashLaunchTask(this))
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must run before handleLaunchIntent so its getIntent() launcher check sees this
        // intent and not the one that created the activity. A further SplashLaunchTask is launched
        // on every new intent.
        setIntent(intent)
        handleLaunchIntent(intent)
        lifecycleScope.launch(block = SplashLaunchTask(this))
    }

    public override fun onResume() {
        super.onResume()
        window.decorView.apply {
            // OR-ing into the current flags keeps any flags set elsewhere; they are reapplied on
            // every resume.
            systemUiVisibility = (systemUiVisibility or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        window.navigationBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }

    /**
     * super is not called, so back never finishes the splash.
     */
    override fun onBackPressed() {
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a_, null, false)
        // missingId always holds the ID being checked, so the exception names the first absent
        // view; e.g. if R.id.ua is absent, its resource name is reported. R.id.lu must exist but
        // is not kept in the binding.
        var missingId = R.id.kh
        val logoImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.kh)
        if (logoImage != null) {
            missingId = R.id.lu
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.lu) != null) {
                missingId = R.id.ua
                val appNameText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.ua)
                if (appNameText != null) {
                    missingId = R.id.ub
                    val taglineText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.ub)
                    if (taglineText != null) {
                        return ActivitySplashBinding(view as ConstraintLayout, logoImage, appNameText, taglineText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Drops any earlier start time and stores the current wall-clock time in milliseconds; a
     * failure while removing the old key is ignored and the write still happens.
     */
    override fun recordAppStartTime() {
        if (!TextUtils.isEmpty("key_app_start_time")) {
            try {
                AppPrefs.mmkv()?.removeValueForKey("key_app_start_time")
            } catch (ignored: Throwable) {
            }
        }
        AppPrefs.putLong(System.currentTimeMillis(), "key_app_start_time")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = requireBinding() as ActivitySplashBinding
        fadeInView(binding.logoImage)
        fadeInView(binding.appNameText)
        fadeInView(binding.taglineText)
    }
}
