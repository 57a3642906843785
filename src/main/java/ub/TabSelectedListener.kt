/*
 * Restyles tab titles as the TabLayout reports selection changes: the newly selected tab turns
 * bold in the primary text colour, the tab it replaces returns to the default face and secondary
 * colour, and reselecting changes nothing.
 */
package ub

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity
import ua.LayoutCloudLocalFilesBinding

/** Shows the selected tab's title in bold, the others in the secondary colour. */
class TabSelectedListener(
    private val activity: CloudLocalFilesActivity,
    private val binding: LayoutCloudLocalFilesBinding
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        style(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        style(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    private fun style(tab: TabLayout.Tab, selected: Boolean) {
        // Only tabs whose custom view is a TextView are styled; a tab with no custom view, or
        // another kind, is left as it is.
        val title = tab.customView as? TextView ?: return
        title.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        title.setTextColor(ContextCompat.getColor(activity, if (selected) R.color.text_primary else R.color.text_secondary))
    }
}
