/*
 * Handles the search key by rebuilding one ordered list and writing it to three places: the
 * activity's history, the adapter's history and the key-value store. Writing the same list to all
 * three keeps them alike.
 */
package search

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.datastore.preferences.protobuf.AppPrefs
import app.ui.bindings.DocSearchBinding
import com.tallator.free.viewer.ui.search.DocSearchActivity

/**
 * The keyboard's search key: hides the keyboard and puts the query first in the search history
 * (kept under key_search_history, at most MAX_HISTORY queries, no repeats).
 */
class SearchEditorActionListener(
    private val binding: DocSearchBinding,
    private val activity: DocSearchActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other editor actions return false, so the default handling still applies to them.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.searchText.windowToken, 0)
        val query = binding.searchText.text?.toString()?.trim().orEmpty()
        // A blank query still hides the keyboard and consumes the action, but leaves the history
        // untouched.
        if (query.isEmpty()) return true
        // Insertion order plus no duplicates means adding the query first moves a repeated query
        // to the front: history [a, b, c] with query b becomes [b, a, c].
        val history = LinkedHashSet<String>()
        history.add(query)
        history.addAll(activity.searchHistory)
        // Only the first MAX_HISTORY entries survive, so with 10 stored and a new query the oldest
        // one falls off.
        val kept = history.take(MAX_HISTORY)
        activity.searchHistory.clear()
        activity.searchHistory.addAll(kept)
        activity.searchAdapter?.apply {
            this.history.clear()
            this.history.addAll(kept)
            notifyDataSetChanged()
        }
        AppPrefs.mmkv()?.encode("key_search_history", LinkedHashSet(kept))
        return true
    }

    companion object {
        const val MAX_HISTORY = 10
    }
}
