package search

import android.view.View
import androidx.datastore.preferences.protobuf.AppPrefs
import com.tallator.free.viewer.ui.search.DocSearchActivity

/** Clears the search history, stored and shown, and hides the history part. */
class CleanHistoryListener(private val activity: DocSearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppPrefs.mmkv()?.removeValueForKey("key_search_history")
        activity.searchHistory.clear()
        activity.searchAdapter?.apply {
            history.clear()
            notifyDataSetChanged()
        }
        activity.binding.historyGroup.visibility = View.GONE
    }
}
