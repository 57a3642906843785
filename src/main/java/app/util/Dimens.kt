package app.util

import android.view.View

/** This many dp in pixels on the view's display. */
fun Int.dp(view: View): Int = (this * view.resources.displayMetrics.density + 0.5f).toInt()
