package util

import android.app.Activity
import androidx.core.view.WindowCompat

object WindowUtils {
    /** light = dark status bar icons, for screens with a light top. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
