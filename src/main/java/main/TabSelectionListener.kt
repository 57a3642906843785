package main

import androidx.core.content.ContextCompat
import app.ui.bindings.ActivityBinding
import com.google.android.material.tabs.TabLayout
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity

/**
 * The document-type tabs: the selected tab's text takes its type's colour (PDF, Word, Excel,
 * PPT), the others the plain tab colour.
 */
class TabSelectionListener(
    private val activity: ReaderHomeActivity,
    private val binding: ActivityBinding
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val color = when (tab.position) {
            0 -> R.color.bp
            1 -> R.color.bt
            2 -> R.color.bo
            3 -> R.color.bq
            else -> R.color.br
        }
        ReaderHomeActivity.setTabTextColor(tab, ContextCompat.getColor(activity, color))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        ReaderHomeActivity.setTabTextColor(tab, ContextCompat.getColor(activity, R.color.br))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        binding.appBar.setExpanded(true)
    }
}
