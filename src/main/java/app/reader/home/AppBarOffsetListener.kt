/*
 * Slides the bottom bar and scan button in or out as the app bar scrolls. Each callback is
 * compared with the offset saved from the previous one to get the scroll direction, so callbacks
 * must arrive in order. Before hiding, measureOverflow checks whether the current document list
 * holds more items than fit on screen, and that result decides whether ReaderHomeActivity may hide
 * the bar at all.
 */
package app.reader.home

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.widget.HideBottomBehavior
import app.ui.bindings.ActivityBinding
import app.home.DocumentListFragment
import kotlin.math.abs

class AppBarOffsetListener(
    private val activity: ReaderHomeActivity,
    private val bindings: ActivityBinding
) : AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts at 0, the offset of a fully expanded AppBarLayout, so the first delta is measured
     * from there.
     */
    private var lastOffset = 0

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout == null) {
            return
        }
        // The offset is still recorded so the next delta stays correct once the flag clears.
        if (activity.unusedFlag) {
            lastOffset = verticalOffset
            return
        }
        val delta = verticalOffset - lastOffset
        lastOffset = verticalOffset

        val helper = activity.photoToPdfHelper
        // Offsets are 0 or negative, so a positive delta means expanding; e.g. going from -150 to
        // -100 gives delta 50, and -100 > -120, so the bar slides up.
        if (delta > 0 && verticalOffset > -120) {
            val bottomBar = bindings.bottomBar
            val behavior = behaviorOf(bottomBar)
            if (behavior != null) {
                behavior.slideUp(bottomBar)
            }
            if (helper.launchEnabled) {
                helper.activity.getBinding<ActivityBinding>().scanButton.show()
            }
            return
        }

        val homeFragment = activity.homeFragment
        val overflow: Boolean?
        if (homeFragment != null) {
            val child = homeFragment.currentChildFragment()
            overflow = measureOverflow(child, appBarLayout)
        } else {
            overflow = null
        }

        // A null result (no home fragment) carries on as if the list overflowed; false, including
        // when list data is unavailable, forbids hiding.
        if (overflow == false) {
            ReaderHomeActivity.setBottomBarHiddenAllowed(activity, false)
            return
        }

        val showBottom = !activity.unusedFlag && !activity.selectionMode
        ReaderHomeActivity.setBottomBarHiddenAllowed(activity, showBottom)
        // Hides only while collapsing and within 120 px of full collapse: a height of 168 at
        // offset -60 leaves 108, which is below 120.
        if (showBottom && delta < 0 && appBarLayout.measuredHeight - abs(verticalOffset) < 120) {
            val bottomBar = bindings.bottomBar
            val behavior = behaviorOf(bottomBar)
            if (behavior != null) {
                behavior.slideDown(bottomBar)
            }
            if (helper.launchEnabled) {
                helper.activity.getBinding<ActivityBinding>().scanButton.hide()
            }
        }
    }

    private fun behaviorOf(view: View): HideBottomBehavior<View?>? {
        val parent = view.parent
        // This parent check keeps the cast below from failing on other layout params; a behavior
        // of another type also yields null.
        if (parent !is CoordinatorLayout) {
            return null
        }
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        return params.behavior as? HideBottomBehavior<View?>
    }

    private fun measureOverflow(child: DocumentListFragment?, appBarLayout: AppBarLayout): Boolean {
        if (child == null) return false
        val listBinding = child.binding ?: return false
        val itemCount = child.adapter?.itemCount ?: 0
        if (itemCount <= 0) return false
        val contentHeight = bindings.contentLayout.measuredHeight
        if (contentHeight <= 0) return false
        val listHeight = listBinding.recyclerList.measuredHeight
        if (listHeight <= 0) return false

        // child.itemHeight caches the item height in px. A value of 0 means it has not been computed
        // yet.
        var itemHeight = child.itemHeight
        if (itemHeight == 0) {
            itemHeight = child.resources.getDimensionPixelSize(R.dimen.di)
            child.itemHeight = itemHeight
        }

        // Integer division gives how many items fit: list 1800, content 400, app bar 200 and item
        // 100 px give 12, so 13 items count as overflow.
        return itemCount > (listHeight - contentHeight - appBarLayout.measuredHeight) / itemHeight
    }
}
