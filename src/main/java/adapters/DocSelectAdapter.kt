/*
 * Lists documents with their dates for a tool to act on. Outside select mode, a tap hands the
 * document to the listener. In select mode, a tap flips the row's checked flag, rebinds the row
 * and reports both the change and the new count of checked rows. setSelectMode redraws every row
 * to show or hide the check boxes, and getSelectedItems reads the flags back.
 */
package adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import model.SelectableDoc
import java.text.DateFormat
import java.util.Date

/**
 * The documents a tool can act on. A tap acts on the document, or, in select mode, picks it.
 */
class DocSelectAdapter(
    private val activity: Activity,
    private var viewType: Int,
    private val listener: OnItemListener
) : RecyclerView.Adapter<DocSelectAdapter.DocHolder>() {

    interface OnItemListener {
        fun onItemClick(entity: DocEntity)
        fun onSelectedCountChanged(count: Int)
        fun onItemChecked(entity: DocEntity, isChecked: Boolean)
        fun onItemMore(entity: DocEntity, position: Int)
    }

    val items = mutableListOf<SelectableDoc>()
    /**
     * Turning select mode off leaves the checked flags as they are, so getSelectedItems still
     * returns those rows.
     */
    private var selectMode = false

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SelectableDoc>, type: Int) {
        items.clear()
        items.addAll(list)
        viewType = type
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectMode(select: Boolean) {
        selectMode = select
        notifyDataSetChanged()
    }

    /**
     * The selection lives in each SelectableDoc, so it survives rebinding, but setData replaces it
     * with the flags of the new list.
     */
    fun getSelectedItems(): List<SelectableDoc> = items.filter { it.checked }

    class DocHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.doc_name)
        val info: TextView = view.findViewById(R.id.doc_info)
        val check: CheckBox = view.findViewById(R.id.doc_check)
    }

    override fun getItemViewType(position: Int) = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.tools_doc_item, parent, false)
        view.findViewById<View>(R.id.doc_drag).visibility = View.GONE
        view.findViewById<View>(R.id.doc_delete).visibility = View.GONE
        val holder = DocHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // The position is -1 while the row is being removed or is not laid out, so such taps
            // are dropped.
            if (position < 0) return@setOnClickListener
            val item = items[position]
            if (selectMode) {
                item.checked = !item.checked
                notifyItemChanged(position)
                listener.onItemChecked(item.doc, item.checked)
                // The count is recomputed over all rows on each tap. For example, with two rows
                // already checked, checking another reports 3.
                listener.onSelectedCountChanged(items.count { it.checked })
            } else {
                listener.onItemClick(item.doc)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: DocHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name ?: item.doc.name
        // doc.date is treated as epoch milliseconds and shown in the device's default date style,
        // without the time.
        holder.info.text = DateFormat.getDateInstance().format(Date(item.doc.date))
        holder.check.visibility = if (selectMode) View.VISIBLE else View.GONE
        // Both the visibility and the checked state are set on every bind, because row views are
        // reused.
        holder.check.isChecked = item.checked
    }

    override fun getItemCount() = items.size
}
