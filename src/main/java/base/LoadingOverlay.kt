package base

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The loading indicator of the bases' showLoading: an overlay over the content that takes the taps. */
object LoadingOverlay {

    /** Adds the overlay (show) or removes the one given; returns the overlay now shown, if any. */
    fun toggle(activity: Activity, current: View?, show: Boolean): View? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return current
        if (show && current == null) {
            val overlay = FrameLayout(activity)
            overlay.isClickable = true
            overlay.addView(
                ProgressBar(activity),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
            content.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return overlay
        }
        if (!show && current != null) {
            content.removeView(current)
            return null
        }
        return current
    }
}
