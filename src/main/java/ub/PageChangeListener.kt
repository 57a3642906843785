/*
 * Refreshes a tab's list whenever the pager selects it, by copying the scanner's current documents
 * of that tab's type into the adapter's items and redrawing.
 */
package ub

import androidx.viewpager.widget.ViewPager
import app.docs2.MediaFileScanner
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity
import yb.DocListItem

/** Turning to a tab shows its document type's list as it is now. */
class PageChangeListener(private val activity: CloudLocalFilesActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // A tab whose fragment has not built its view has no adapter yet, so nothing happens; its
        // onCreateView loads the list instead.
        val list = activity.tabAdapters[position] ?: return
        @Suppress("UNCHECKED_CAST")
        val docs = MediaFileScanner.runSynchronized { ArrayList(MediaFileScanner.listForType(list.docType)) } as List<DocEntity>
        list.items.clear()
        list.items.addAll(docs.map { DocListItem(it) })
        // The items were replaced without per-row notices, so the whole list is redrawn; a null
        // adapter skips this.
        list.adapter?.notifyDataSetChanged()
    }
}
