package search

import android.view.View
import app.ui.bindings.DocSearchBinding

/** Empties the search box; the text watcher then shows the history again. */
class ClearSearchListener(private val binding: DocSearchBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.searchText.setText("")
    }
}
