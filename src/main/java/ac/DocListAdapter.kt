/*
 * Pairs one cloud tab's document type with its rows and a RecyclerView adapter over them. The
 * inner adapter reads items live on every bind and count, and nothing here notifies the adapter
 * when items changes.
 */
package ac

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.docs2.DocType
import com.tallator.free.viewer.documentreader.R
import yb.DocListItem

/** The list of one cloud files tab: its document type, its rows and the RecyclerView adapter that shows them. */
class DocListAdapter(val docType: DocType) {
    val items: MutableList<DocListItem> = ArrayList()

    val adapter: RecyclerView.Adapter<*>? = Rows()

    private inner class Rows : RecyclerView.Adapter<RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.cloud_doc_item, parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val doc = items[position].doc
            holder.name.text = doc.name
            // The document size is in bytes; formatShortFileSize turns it into a short,
            // human-readable size for the context's locale.
            holder.size.text = Formatter.formatShortFileSize(holder.itemView.context, doc.size)
        }

        override fun getItemCount(): Int = items.size
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails at once if the inflated row has no view with this id.
         */
        val name: TextView = view.findViewById<TextView>(R.id.cloud_doc_name)!!
        val size: TextView = view.findViewById<TextView>(R.id.cloud_doc_size)!!
    }
}
