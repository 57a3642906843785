/*
 * Drives one document-list tab of the home screen. It builds the list binding by hand, attaches a
 * DocListAdapter once the view exists, and keeps that adapter in step with DocumentListViewModel's
 * LiveData. A new list replaces the rows and removed documents are pruned from them; either way
 * the view then switches between the list and an empty placeholder. Row callbacks open, select or
 * describe a document, and the fragment arguments supply the document type and filter mode used
 * for reloads.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.docs2.DocType
import app.dialog.FileDetailsDialog
import app.files.FileOpener
import app.listener.BaseFragment
import app.ui.bindings.ScrollListBinding
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.ReaderHomeActivity
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import zensavel.DocInListPredicate
import zensavel.DocListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer
import listitems.AdItem
import listitems.DocItem
import office.render.DrawingUtils
import office.render.ListUtils
import search.DocumentListViewModel

class DocumentListFragment : BaseFragment(), DocListAdapter.ItemListener {

    override val binding: ScrollListBinding?
        get() = super.binding as ScrollListBinding?

    var adapter: DocListAdapter? = null
    var itemHeight: Int = 0
    var listener: HomeFragment.HomeHost? = null
    var docType: DocType = DocType.PDF
    /**
     * Copied into the adapter's viewMode only when a new docList arrives, so a change shows with
     * the next emission.
     */
    @JvmField var filterMode: Int = FilterModes.ALL
    var paused = false

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    var selectable: Boolean = false

    override fun observeData() {
        val viewModel = viewModel<DocumentListViewModel>()

        // Each emission wraps every document in a DocItem, passes them to setItems and redraws the
        // whole list.
        viewModel.docList.observe(this, Observer { docs ->
            adapter?.apply {
                viewMode = filterMode
                setItems(docs.map { DocItem(it) })
                notifyDataSetChanged()
            }
            // Ad rows alone, or a missing adapter, count as empty.
            updateEmptyState(adapter?.items?.all { it is AdItem } ?: true)
        })

        viewModel.removedDocs.observe(this, Observer { items ->

            adapter?.apply {
                val filtered = items as List<DocEntity>
                // filterInPlace edits the adapter's own list. A fresh copy goes back through
                // setItems only when it reports a change, but the redraw below runs either way.
                if (ListUtils.filterInPlace(this.items, DocInListPredicate(filtered))) {
                    setItems(ArrayList(this.items as MutableList<DocItem>))
                }
                notifyDataSetChanged()
            }
            updateEmptyState(adapter?.items?.all { it is AdItem } ?: true)
        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ViewBinding {
        val view = inflater.inflate(R.layout.cs, container, false)
        // missingId always holds the ID being looked up next, so the exception names the first
        // child not found; for example, a found scroll view with no image reports R.id.ka.
        var missingId = R.id.ge
        val scrollView = ViewBindings.findChildViewById<View>(view, R.id.ge) as NestedScrollView?
        if (scrollView != null) {
            missingId = R.id.ka
            val emptyImage = ViewBindings.findChildViewById<View>(view, R.id.ka) as ImageView?
            if (emptyImage != null) {
                missingId = R.id.pb
                val recyclerList = ViewBindings.findChildViewById<View>(view, R.id.pb) as RecyclerView?
                if (recyclerList != null) {
                    missingId = R.id.tl
                    val emptyText = ViewBindings.findChildViewById<View>(view, R.id.tl) as AppCompatTextView?
                    if (emptyText != null) {
                        return ScrollListBinding(view as FrameLayout, scrollView, emptyImage, recyclerList, emptyText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {

        // The adapter is only created while an activity is attached. Until then adapter stays null
        // and the observers show the empty state.
        binding?.recyclerList?.apply {

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            layoutManager = WrapLayoutLinearLayoutManager(context)

            // Adapter changes are declared not to alter the RecyclerView's own size, and up to
            // seven off-screen row views are cached.
            setHasFixedSize(true)
            setItemViewCacheSize(7)

            activity?.also {
                val docListAdapter = DocListAdapter(it, this@DocumentListFragment)
                this@DocumentListFragment.adapter = docListAdapter
                docListAdapter.hasAds = selectable
                // With ads on and a scrollState of 0, releaseAds runs before the adapter is
                // attached to the list.
                if (docListAdapter.hasAds && docListAdapter.scrollState == 0) {
                    docListAdapter.releaseAds()
                }
                setAdapter(docListAdapter)
            }
        }
    }

    override fun onOpen(entity: DocEntity) {
        // Taps that isDoubleClick reports are dropped, as in onSelect and onMore.
        if (DrawingUtils.isDoubleClick()) return

        val viewModel = viewModel<DocumentListViewModel>()
        // Recording the open runs on the IO dispatcher in the view model's scope, and the file is
        // opened without waiting for it.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.updateLastOpen(
                document = entity,
                isInternal = true
            )
        }

        activity?.also { currentActivity ->
            FileOpener.openDocument(
                currentActivity,
                childFragmentManager,
                entity
            )
        }
    }

    override fun onSelect(entity: DocEntity, isSelected: Boolean) {
        if (DrawingUtils.isDoubleClick()) return
        viewModel<DocumentListViewModel>().select(
            document = entity,
            isSelected = isSelected
        )
    }

    override fun onMore(entity: DocEntity, position: Int) {
        if (DrawingUtils.isDoubleClick()) return

        // The dialog uses the child fragment manager, and the row position travels with the entity
        // into MoreActionListener.
        FileDetailsDialog(
            fileType = entity.docType,
            fileName = entity.name.orEmpty(),
            lastModified = entity.date,
            listener = MoreActionListener(position, entity, this)
        ).show(fragmentManager = childFragmentManager)
    }

    fun updateEmptyState(isEmpty: Boolean) {
        // Returns before touching any views when the fragment has no context, such as after it is
        // detached.
        if (context == null) return
        binding?.apply {
            // Exactly one of the list and the placeholder scroll view is visible. The image and
            // text are only set when the list is empty.
            recyclerList.visibility = when (!isEmpty) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            scrollView.visibility = when (isEmpty) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            if (isEmpty) {
                emptyImage.setImageResource(R.drawable.fl)
                emptyText.setText(R.string.d1)
            }
        }
    }

    override fun hideEmptyState() {
        updateEmptyState(isEmpty = false)
    }

    fun setFilterMode(mode: Int) {
        // Only reloads while hosted by ReaderHomeActivity; otherwise filterMode also stays
        // unchanged.
        if (activity == null || activity !is ReaderHomeActivity) return
        filterMode = mode
        val viewModel = viewModel<DocumentListViewModel>()
        // docType is copied before launching, so the IO coroutine uses the type current at call
        // time.
        val type = docType
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadByType(
                docType = type,
                mode = mode
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // listener stays null when the host doesn't implement HomeHost.
        if (context is HomeFragment.HomeHost) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are read before the base view creation runs, and with no arguments the field
        // defaults stay. A docType name that is missing or matches no DocType constant falls back
        // to PDF.
        arguments?.also { bundle ->
            val typeName = bundle.getString("docType")
            docType = if (typeName != null) {
                runCatching { DocType.valueOf(typeName) }.getOrNull() ?: DocType.PDF
            } else {
                DocType.PDF
            }
            val modeName = bundle.getString("filterMode")
            filterMode = if (modeName != null) {
                // 0 means the name could not be parsed
                val mode = runCatching { FilterModes.valueOf(modeName) }.getOrDefault(0)
                if (mode == 0) FilterModes.ALL else mode
            } else {
                FilterModes.ALL
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()

        // paused starts false, so the first resume returns here. Later resumes clear the flag and
        // refresh rows.
        if (!paused) return
        paused = false

        val listBinding = binding ?: return

        if (listBinding.recyclerList != null) {
            adapter?.apply {
                list?.also { recyclerList ->
                    val itemCount = this.itemCount
                    // With several items, only positions from 1 whose views the layout manager
                    // currently holds are rebound. With one item, position 0 is rebound.
                    if (itemCount > 1) {
                        // refresh rows that are currently laid out
                        for (i in 1 until itemCount) {
                            recyclerList.layoutManager?.also { layoutManager ->
                                if (layoutManager.findViewByPosition(i) != null) {
                                    notifyItemChanged(i)
                                }
                            }
                        }
                    } else if (itemCount == 1) {
                        notifyItemChanged(0)
                    }
                }
            }
        }
    }
}
