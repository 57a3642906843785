package search

import android.view.View
import app.ui.bindings.BaseAdHolder

/** Empties the search box; the text watcher then shows the history again. */
class ClearSearchListener(private val binding: BaseAdHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.searchText.setText("")
    }
}
