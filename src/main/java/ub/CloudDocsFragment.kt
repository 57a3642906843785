/*
 * Builds one pager page. It reads its tab index from the arguments, creates a DocListAdapter for
 * the activity's document type at that index, fills it with a copy of the scanner's documents of
 * that type, and registers it in the activity's tabAdapters so PageChangeListener can refresh it
 * later. newInstance is the way to create it, since onCreateView needs the index argument.
 */
package ub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ac.DocListAdapter
import app.docs2.MediaFileScanner
import com.tallator.free.viewer.ui.cloud.CloudLocalFilesActivity
import com.tallator.free.viewer.db.data.DocEntity
import yb.DocListItem

/** One tab of the cloud local files screen: the documents of one type, kept in the activity's tabAdapters. */
class CloudDocsFragment : Fragment() {

    companion object {
        private const val KEY_INDEX = "tab_index"

        fun newInstance(index: Int): CloudDocsFragment =
            CloudDocsFragment().apply { arguments = Bundle().apply { putInt(KEY_INDEX, index) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast ties the fragment to CloudLocalFilesActivity; in any other activity it throws
        // ClassCastException.
        val activity = requireActivity() as CloudLocalFilesActivity
        val index = requireArguments().getInt(KEY_INDEX)
        val list = DocListAdapter(activity.tabTypes[index])
        // The list is copied inside MediaFileScanner.runSynchronized, and only that copy is used
        // afterwards.
        @Suppress("UNCHECKED_CAST")
        val docs = MediaFileScanner.runSynchronized { ArrayList(MediaFileScanner.listForType(list.docType)) } as List<DocEntity>
        list.items.addAll(docs.map { DocListItem(it) })
        // Storing the adapter after it is filled lets a later onPageSelected refresh it; a
        // recreated view replaces this slot with a new adapter.
        activity.tabAdapters[index] = list
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = list.adapter
        }
    }
}
