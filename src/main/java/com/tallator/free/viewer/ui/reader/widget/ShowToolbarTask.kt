/*
 * Runs once the edit bar is laid out. It measures how far the bar's top is from the bottom of the
 * screen and, the first time only according to a stored flag, adds an EditGuideView over the
 * activity's decor view. GuideLayoutRunnable positions that overlay using the measured margin. A
 * back callback and the overlay's close view both dismiss it through the back-pressed dispatcher.
 */
package com.tallator.free.viewer.ui.reader.widget

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.tallator.free.viewer.documentreader.R

import common.PreferenceStore

import editor.EditGuideView

import guide.GuideBackCallback
import guide.GuideLayoutRunnable
import guide.GuideState

import screen.DensityHelper
import screen.ScreenHelper

internal class ShowToolbarTask(private val handleBar: PdfEditHandleBar) : Runnable {
    override fun run() {
        val view: View = handleBar
        // A height of zero means the bar has not been measured, so the position below would be
        // meaningless.
        if (view.height == 0) return

        val location = IntArray(2)
        view.getLocationInWindow(location)
        val barTop = location[1]

        val screenHeight = ScreenHelper.getScreenHeight()
        val distanceToBottom = screenHeight - barTop
        // For example, with a screen height of 2000 and a bar top of 1700, the distance is 300,
        // and the margin is 300 plus 10 dp in pixels.
        val marginBottom = DensityHelper.dpToPx(10f) + distanceToBottom

        val activity = view.context as? AppCompatActivity
        try {
            // The flag is stored before the overlay is built, so a failure further down still
            // prevents another attempt.
            if (activity != null && !PreferenceStore.getBoolean("rWWELn1c", false)) {
                // Setting this lets removeToolbarOverlay in the edit bar find and remove this
                // overlay later.
                GuideState.isShowing = true
                PreferenceStore.putBoolean("rWWELn1c", true)
                val dispatcher = activity.onBackPressedDispatcher
                val decorView = activity.window.decorView as ViewGroup
                val widget = EditGuideView(activity).apply {
                    this.binding.let {
                        it.guideContent.post(GuideLayoutRunnable(this, marginBottom, 1))
                    }
                    // Routing through the dispatcher sends the close view down the same path as
                    // the system back action.
                    this.findViewById<View>(R.id.br).setOnClickListener {
                        dispatcher.onBackPressed()
                    }
                }
                decorView.addView(widget)

                val backPressedCallback = GuideBackCallback(widget, decorView, dispatcher)

                // Registered without a lifecycle owner, so the callback stays active until it is
                // removed explicitly.
                dispatcher.addCallback(backPressedCallback)
            }
        } catch (t: Throwable) {
            // Any failure while building the overlay is reported to Crashlytics instead of
            // crashing the screen.
            FirebaseCrashlytics.getInstance().recordException(t)
        }

    }
}
