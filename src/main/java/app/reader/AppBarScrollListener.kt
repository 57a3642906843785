/*
 * Follows the reader's app bar scrolling and records on the activity whether the bar is fully
 * collapsed. It slides the bottom bar according to the direction of each offset change, keeping
 * the previous offset between calls to find that direction.
 */
package app.reader

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.bindings.BottomBarHolder
import com.google.android.material.appbar.AppBarLayout
import com.tallator.free.viewer.ui.reader.PDFReaderActivity
import com.tallator.free.viewer.ui.widget.HideBottomBehavior
import kotlin.math.abs

class AppBarScrollListener(
    val activity: PDFReaderActivity,
    val bottomBarHolder: BottomBarHolder
) : AppBarLayout.OnOffsetChangedListener {
    var lastVerticalOffset = 0

    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        layout ?: return

        // the bottom bar's HideBottomBehavior, if it sits directly in a CoordinatorLayout
        fun childBehaviour(): HideBottomBehavior<View>? {
            val view = bottomBarHolder.bottomBar
            // Without a CoordinatorLayout parent, the LayoutParams cast below would fail, so no
            // behavior is used.
            if (view.parent !is CoordinatorLayout) return null
            return (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as? HideBottomBehavior<View>
        }

        // With totalScrollRange 200, an offset of -200 marks the bar collapsed and -150 does not.
        activity.appBarCollapsed = abs(verticalOffset) >= layout.totalScrollRange

        // The change since the last callback: going from -100 to -60 gives 40, so slideDown runs,
        // while a change of zero leaves the bar alone.
        val offset = verticalOffset - lastVerticalOffset

        if (offset > 0) {
            childBehaviour()?.slideDown(bottomBarHolder.bottomBar)
        } else if (offset < 0) {
            childBehaviour()?.slideUp(bottomBarHolder.bottomBar)
        }
        lastVerticalOffset = verticalOffset
    }
}
