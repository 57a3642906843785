/*
 * Lists the Word to PDF conversions and grows as they report. update replaces the row at an
 * existing index or appends past the end. Each bound row shows the name with a done, failed or
 * in-progress label, and a tap opens the row's output in PDFReaderActivity once it has an output
 * URI.
 */
package adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.PDFReaderActivity
import convert.ResultData

/**
 * The Word to PDF conversions: name and state; a finished one opens in the PDF reader.
 */
class ResultAdapter(list: List<ResultData>, private val activity: Activity) : RecyclerView.Adapter<ResultAdapter.ResultHolder>() {
    /**
     * A new list, so later changes to the caller's list are not seen here; update is the only way
     * rows change.
     */
    private val items = list.toMutableList()

    class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.doc_name)
        val info: TextView = view.findViewById(R.id.doc_info)
    }

    /** The conversion at index i changed, or was added. */
    fun update(i: Int, data: ResultData) {
        // Any index at or past the size appends. For example, update(5, d) on three rows adds d as
        // row 3, not 5.
        if (i < items.size) {
            items[i] = data
            notifyItemChanged(i)
        } else {
            items.add(data)
            notifyItemInserted(items.lastIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.tools_doc_item, parent, false)
        // The shared row layout's drag, check and delete controls have no use in this list.
        view.findViewById<View>(R.id.doc_drag).visibility = View.GONE
        view.findViewById<View>(R.id.doc_check).visibility = View.GONE
        view.findViewById<View>(R.id.doc_delete).visibility = View.GONE
        val holder = ResultHolder(view)
        view.setOnClickListener {
            // The position is read at click time, so it stays right after rows move. getOrNull
            // also ignores NO_POSITION (-1).
            val position = holder.bindingAdapterPosition
            val uri = items.getOrNull(position)?.outputUri ?: return@setOnClickListener
            activity.startActivity(
                Intent(activity, PDFReaderActivity::class.java)
                    .setDataAndType(uri, "application/pdf")
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.info.setText(
            when (item.state) {
                ResultData.STATE_DONE -> R.string.convert_done
                ResultData.STATE_FAILED -> R.string.convert_failed
                else -> R.string.convert_running
            }
        )
    }

    override fun getItemCount() = items.size
}
