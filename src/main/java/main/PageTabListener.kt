package main

import android.view.View
import app.ui.bindings.ActivityBinding
import com.google.android.material.tabs.TabLayout
import com.tallator.free.viewer.ui.ReaderHomeActivity

/**
 * The bottom tabs. Files, Recent and Favorites show the document lists (filters 1, 2, 3 of every
 * type); Me shows the settings page.
 */
class PageTabListener(private val activity: ReaderHomeActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The stay on the tab being left is reported before the selection moves.
        activity.reportPageStayTime()
        val position = tab.position
        activity.selectedTab = position
        val binding = activity.getBinding<ActivityBinding>()
        binding.titleView.text = tab.text
        if (position < 3) {
            binding.viewPager.currentItem = 0
            activity.homeFragment?.selectFilterMode(position + 1, false)
            binding.docTabs.visibility = View.VISIBLE
            binding.headerIcon.visibility = View.VISIBLE
            binding.headerAction.visibility = View.VISIBLE
            if (activity.photoToPdfHelper.launchEnabled) binding.scanButton.show()
        } else {
            binding.viewPager.currentItem = 1
            binding.docTabs.visibility = View.GONE
            binding.headerIcon.visibility = View.GONE
            binding.headerAction.visibility = View.GONE
            binding.scanButton.hide()
        }
        binding.appBar.setExpanded(true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
