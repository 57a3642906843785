/*
 * Lists the documents to merge with their 1-based order numbers. The user reorders them with a
 * drag handle and removes them with a delete button. The owner supplies itemTouchHelper, and a
 * touch on the handle starts the drag. After a move, an observer rebinds every row between the old
 * and new places so their numbers stay right. Deletes and clicks go to ItemListener with the row's
 * current position, and changing items is left to the listener.
 */
package adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import model.MergeItem

/**
 * The documents to merge, in merge order: each row has a handle to drag it to another place
 * and a button that takes it out.
 */
class DocAdapter(
    private val activity: Activity,
    private var viewType: Int,
    private val listener: ItemListener
) : RecyclerView.Adapter<DocAdapter.MergeHolder>() {

    interface ItemListener {
        fun onItemDelete(item: DocEntity, position: Int)
        fun onPositionClick(position: Int)
        fun onItemClick(item: DocEntity)
        fun onItemChecked(item: DocEntity, checked: Boolean)
    }

    val items = mutableListOf<MergeItem>()
    var itemTouchHelper: ItemTouchHelper? = null

    init {
        // a row dragged to another place (DragCallback) renumbers the rows from its old place to its new one
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // Moving from 2 to 5 rebinds rows 2 to 5, four rows in all, since each of them
                // shifted one place and shows its own index.
                notifyItemRangeChanged(minOf(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<MergeItem>, type: Int) {
        items.clear()
        items.addAll(list)
        // viewType is only echoed back by getItemViewType; onCreateViewHolder inflates the same
        // layout whatever its value.
        viewType = type
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    fun getDocCount() = items.size

    class MergeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.doc_name)
        val info: TextView = view.findViewById(R.id.doc_info)
    }

    override fun getItemViewType(position: Int) = viewType

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MergeHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.tools_doc_item, parent, false)
        view.findViewById<View>(R.id.doc_check).visibility = View.GONE
        val holder = MergeHolder(view)
        view.findViewById<View>(R.id.doc_drag).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) itemTouchHelper?.startDrag(holder)
            false
        }
        view.findViewById<View>(R.id.doc_delete).setOnClickListener {
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1 while a row is being removed or is not yet laid out, so
            // such taps are dropped.
            if (position >= 0) listener.onItemDelete(items[position].doc, position)
        }
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position >= 0) {
                // onPositionClick is called before onItemClick for the same tap.
                listener.onPositionClick(position)
                listener.onItemClick(items[position].doc)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MergeHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name ?: item.doc.name
        // The number is the row's 1-based place, taken from the position it is bound at.
        holder.info.text = (position + 1).toString()
    }

    override fun getItemCount() = items.size
}
