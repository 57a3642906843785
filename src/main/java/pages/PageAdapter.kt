package pages

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tallator.free.viewer.documentreader.R
import document.PdfDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PageSize

/**
 * The page grid of the split screen: a tap picks or drops a page, a long press drags it to
 * another place. items holds the pages in the order they are shown.
 */
class PageAdapter(
    private val context: Context,
    val document: PdfDocument,
    val filePath: String?,
    private val pageCount: Int,
    private val pageSize: PageSize,
    private val callbacks: Callbacks
) : RecyclerView.Adapter<PageAdapter.PageHolder>() {

    interface Callbacks {
        fun onSelectionChanged(count: Int)
    }

    /** A page of the document (index from 0) and whether it is picked. */
    class PageItem(val index: Int, var checked: Boolean = false)

    val items = mutableListOf<PageItem>()
    var itemTouchHelper: ItemTouchHelper? = null

    /** Fills the grid with every page, none picked. */
    @SuppressLint("NotifyDataSetChanged")
    fun showAllPages() {
        items.clear()
        (0 until pageCount).mapTo(items) { PageItem(it) }
        notifyDataSetChanged()
        callbacks.onSelectionChanged(0)
    }

    /** The picked pages, in the order shown. */
    fun selectedPages(): List<Int> = items.filter { it.checked }.map { it.index }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.page_image)
        val number: TextView = view.findViewById(R.id.page_number)
        val check: View = view.findViewById(R.id.page_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.tools_page_item, parent, false)
        view.layoutParams = view.layoutParams.apply {
            width = pageSize.width
            height = pageSize.height
        }
        val holder = PageHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position < 0) return@setOnClickListener
            items[position].checked = !items[position].checked
            notifyItemChanged(position)
            callbacks.onSelectionChanged(items.count { it.checked })
        }
        view.setOnLongClickListener {
            itemTouchHelper?.startDrag(holder)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        holder.number.text = (item.index + 1).toString()
        // the mark is faint until the page is picked
        holder.check.alpha = if (item.checked) 1f else 0.2f
        holder.image.setImageBitmap(null)
        holder.image.tag = item.index
        val owner = context as? LifecycleOwner ?: return
        owner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching { document.renderPage(item.index, pageSize.width, pageSize.height) }.getOrNull()
            }
            // the holder may show another page by now
            if (holder.image.tag == item.index) holder.image.setImageBitmap(bitmap)
        }
    }

    override fun getItemCount() = items.size
}
