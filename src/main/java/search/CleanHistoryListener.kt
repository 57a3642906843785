package search

import android.view.View
import androidx.datastore.preferences.protobuf.o1_2
import com.tallator.free.viewer.ui.search.DocSearchActivity

/** Clears the search history, stored and shown, and hides the history part. */
class CleanHistoryListener(private val activity: DocSearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        o1_2.l()?.removeValueForKey("key_search_history")
        activity.searchHistory.clear()
        activity.searchAdapter?.apply {
            history.clear()
            notifyDataSetChanged()
        }
        activity.binding.historyGroup.visibility = View.GONE
    }
}
