/*
 * Reorders items as the user drags, keeping the list and the adapter in step. getMovementFlags
 * allows four directions on a grid and only up and down otherwise, with no swipe. onMove swaps
 * neighbouring entries and notifies the adapter. Long press does not start a drag.
 */
package helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Lets the rows (or grid cells) of recyclerView be dragged to a new place, moving them in items.
 * Drags are started by the adapters (ItemTouchHelper.startDrag).
 */
class DragCallback(private val recyclerView: RecyclerView, private val items: MutableList<*>) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A position is -1 (NO_POSITION) while its item is being changed; stale or out-of-range
        // positions refuse the move.
        if (from < 0 || to < 0 || from >= items.size || to >= items.size) return false
        // Each step is one swap, so dragging item 0 past 1 and 2 in [0,1,2] gives [1,0,2] and then
        // [1,2,0].
        Collections.swap(items, from, to)
        this.recyclerView.adapter?.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = false
}
