/*
 * Forwards the tapped history entry's query to the adapter's listener.
 */
package search

import android.view.View
import com.tallator.free.viewer.ui.search.DocSearchActivity

/** A history chip: searches its query again. */
class SearchItemClickListener(
    private val adapter: DocSearchActivity.SearchAdapter,
    private val holder: DocSearchActivity.SearchAdapter.SearchViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        // A holder without a valid adapter position reports -1, and stale positions can exceed the
        // list; both are ignored.
        if (position < 0 || position >= adapter.history.size) return
        adapter.listener.onQuerySelected(adapter.history[position])
    }
}
