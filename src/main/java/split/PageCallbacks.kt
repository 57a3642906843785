package split

import com.tallator.free.viewer.documentreader.R
import databinding.SplitFragmentBinding
import pages.PageAdapter

/** Shows how many pages are picked on the split button, which needs at least one. */
class PageCallbacks(private val binding: SplitFragmentBinding) : PageAdapter.Callbacks {
    override fun onSelectionChanged(count: Int) {
        binding.splitButton.isEnabled = count > 0
        binding.splitButton.text = binding.root.context.getString(R.string.split_button, count)
    }
}
