package ext

import android.view.View
import office.render.DrawingUtils

/**
 * Sets a click action that ignores a second tap within the app's double-click window.
 */
fun View.setClickHandler(action: (View) -> Unit) {
    setOnClickListener { view ->
        if (!DrawingUtils.isDoubleClick()) {
            action(view)
        }
    }
}
