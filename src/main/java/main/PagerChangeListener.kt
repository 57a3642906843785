package main

import androidx.viewpager.widget.ViewPager
import app.ui.bindings.ActivityBinding
import com.tallator.free.viewer.ui.ReaderHomeActivity

/**
 * The outer pager (files, settings): each page starts with the header shown, and the bottom bar
 * hides on scroll only over the files page.
 */
class PagerChangeListener(private val activity: ReaderHomeActivity) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        activity.getBinding<ActivityBinding>().appBar.setExpanded(true, false)
        ReaderHomeActivity.setBottomBarHiddenAllowed(activity, position == 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
