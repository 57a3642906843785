package app.reader.home

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.widget.HideBottomBehavior

class BottomBarTranslationListener(
    private val activity: ReaderHomeActivity,
    private val behavior: HideBottomBehavior<View>
) : HideBottomBehavior.OnChildLaidOutListener {
    override fun onChildLaidOut(child: View?) {
        if (child !is ViewGroup) return

        val group = child
        var total = 0
        // Only VISIBLE children other than the tabs (VisibleChildFilter) count, each as its height
        // plus its top and bottom margins, so sliding by the bar's height plus this offset moves
        // only the tabs away. Each child must have MarginLayoutParams, or the cast throws.
        val children = group.children.filter { VisibleChildFilter.instance.invoke(it) == true }
        for (next in children) {
            val measuredHeight = next.measuredHeight
            val params = next.layoutParams as ViewGroup.MarginLayoutParams
            total += params.topMargin + params.bottomMargin + measuredHeight
        }

        // Hide the bar far enough to also cover its visible children
        val offset = -total
        behavior.setAdditionalHiddenOffsetY(group, offset)
    }
}
