/*
 * Runs a document search screen in which every edit of the search field cancels the previous
 * search and launches a new one in the view model's scope, and the results come back through
 * viewModel.results to the observer set in observeData. While the trimmed query is empty, the
 * screen shows the saved search history as wrapping chips, loaded from MMKV when the activity is
 * constructed. Otherwise it shows either the result list or the empty view. setSearchActive and
 * the results observer both switch the visibility of historyGroup, resultList and emptyView, so
 * whichever runs last decides what is on screen. HistoryQueryClickHandler puts a chosen history
 * query back into the field, which triggers a search like typing does.
 */
package com.tallator.free.viewer.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import androidx.viewbinding.ViewBindings
import app.files.FileOpener
import com.google.android.flexbox.FlexDirection
import app.ui.bindings.DocSearchBinding
import app.ui.bindings.TextPairBinding
import app.viewmodel.BaseActivity
import com.google.android.flexbox.FlexboxItemDecoration
import zensavel.DocSearchAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import search.CleanHistoryListener
import search.ClearSearchListener
import search.DocumentListViewModel
import search.SearchEditorActionListener
import search.SearchItemClickListener
import search.searchDocuments
import core.MmkvInitializer
import office.render.DrawingUtils.isDoubleClick

import com.google.android.flexbox.FlexboxLayoutManager
import com.tallator.free.viewer.db.data.DocEntity
import listitems.DocItem
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DocSearchActivity : BaseActivity<DocumentListViewModel, DocSearchBinding>() {

    companion object
    {

        const val initialValue = 0
    }

    /** The search of the last query; a new text cancels it, so no late result replaces newer ones. */
    private var searchJob: Job? = null

    /**
     * Filled once in init and not reloaded afterwards; an empty list when MMKV is unavailable or
     * reading it throws.
     */
    val searchHistory: ArrayList<String>
    var searchAdapter: SearchAdapter? = null
    var resultAdapter: DocSearchAdapter? = null

    /**
     * Runs at construction time, before any lifecycle callback, so MMKV may be initialized here
     * for the first time.
     */
    init {
        var history: Set<String>? = null
        if (!TextUtils.isEmpty("key_search_history")) {
            try {
                // Double-checked lock: only the first caller initializes MMKV and stores the
                // default instance in AppPrefs.instance, and later callers reuse it without locking.
                if (AppPrefs.instance == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize()
                            AppPrefs.instance = MMKV.defaultMMKV()
                        }
                    }
                }
                val mmkv = AppPrefs.instance
                if (mmkv != null) {
                    // Reads the stored string set under key_search_history, with an empty
                    // LinkedHashSet as the default and as the fallback for a null result.
                    history = mmkv.decodeStringSet("key_search_history", LinkedHashSet<String>(), LinkedHashSet::class.java)
                        ?: LinkedHashSet<String>()
                }
            } catch (e: Throwable) {
                // falls back to an empty history
            }
        }
        // A null history, meaning no MMKV instance or a caught exception, becomes an empty list
        // rather than leaving the non-null field unassigned.
        searchHistory = ArrayList(history ?: LinkedHashSet<String>())
    }


    /**
     * Setting the text fires the field's TextWatcher, so choosing a history entry runs the same
     * search path as typing it.
     */
    class HistoryQueryClickHandler(val holder: DocSearchBinding) : SearchAdapter.OnQuerySelectedListener {
        override fun onQuerySelected(query: String) {
            holder.searchText.setText(query.trim())
        }
    }


    /**
     * Each lookup first stores its id in id, so when a required view is missing the run block
     * exits early and the thrown message names that exact view's resource. Views looked up without
     * a val are only checked for presence and are not kept in the binding.
     */
    override fun createBinding(): DocSearchBinding {
        val view = layoutInflater.inflate(R.layout.a9, null, false)
        var id = R.id.cq
        run {
            val actionButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = R.id.ct
            val backButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = R.id.btn_clean_history
            val cleanHistoryButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            id = R.id.gn
            val searchText = ViewBindings.findChildViewById<View>(view, id) as AppCompatEditText? ?: return@run
            id = R.id.hj
            val historyGroup = ViewBindings.findChildViewById<View>(view, id) as Group? ?: return@run
            id = R.id.ka
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.lc
            ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = R.id.ln
            val emptyView = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = R.id.rv_search_history
            val historyList = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = R.id.pd
            val resultList = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = R.id.tk
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = R.id.tv_history
            ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            return DocSearchBinding(
                view as ConstraintLayout, actionButton, backButton, cleanHistoryButton,
                searchText, historyGroup, emptyView, historyList, resultList
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.run {
            // Row direction with wrapping and start justification lays the history chips left to
            // right, starting a new line when one fills up.
            val flexboxLayoutManager = FlexboxLayoutManager(this@DocSearchActivity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                if (justifyContent != JustifyContent.FLEX_START) {
                    justifyContent = JustifyContent.FLEX_START
                    requestLayout()
                }
            }
            historyList.layoutManager = flexboxLayoutManager
            searchAdapter = SearchAdapter(searchHistory, HistoryQueryClickHandler(this))
            historyList.adapter = searchAdapter
            val itemDecoration = FlexboxItemDecoration(this@DocSearchActivity)
            // getDrawable returns null for a missing resource, so the divider drawable is required
            // and its absence fails setup immediately.
            val drawable = getDrawable(R.drawable.ib) ?: throw IllegalArgumentException("Drawable cannot be null.")
            itemDecoration.setDrawable(drawable)
            historyList.addItemDecoration(itemDecoration)
            backButton.setOnClickListener { finish() }
            actionButton.run {
                setOnClickListener(ClearSearchListener(binding))
                // The field starts empty, so the action button starts disabled to match the state
                // setSearchActive(true) would set.
                isEnabled = false
            }
            cleanHistoryButton.setOnClickListener(CleanHistoryListener(this@DocSearchActivity))
            searchText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        val query = s.toString().trim()
                        val isEmptyText = query.isEmpty()
                        // For example, typing "a" gives query "a", so setSearchActive(false)
                        // enables the action button. Deleting back to "" calls
                        // setSearchActive(true), which restores the history view and clears the
                        // results.
                        setSearchActive(isEmptyText)
                        // The old job is cancelled even when the new text is empty, so clearing
                        // the field also stops a pending search.
                        searchJob?.cancel()
                        if (!isEmptyText) {
                            with(viewModel) {
                                // The search runs off the main thread. Its results arrive through
                                // viewModel.results in observeData.
                                searchJob = viewModelScope.launch(Dispatchers.Default) {
                                    searchDocuments(query, this@DocSearchActivity)
                                }
                            }
                        }
                    }?: setSearchActive(true)
                }
            })
            // Receives the binding as well as the activity; what the editor action does is decided
            // by SearchEditorActionListener.
            searchText.setOnEditorActionListener(SearchEditorActionListener(this, this@DocSearchActivity))


            setupResultList()
        }
    }

    private fun DocSearchBinding.setupResultList() {
        resultList.run {
            // Keeps up to seven off-screen rows bound, and fixed size lets adapter updates skip
            // re-measuring the list itself.
            setItemViewCacheSize(7)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = WrapLayoutLinearLayoutManager(context)
            resultAdapter = DocSearchAdapter(
                context,
                object : DocSearchAdapter.SearchListener {
                    override fun onSelect(file: DocEntity, isSelected: Boolean) {
                        // When isDoubleClick() returns true the event is dropped, and the view
                        // model selection is left unchanged.
                        if (isDoubleClick()) return
                        viewModel.select(file, isSelected)
                    }
                    override fun onOpen(file: DocEntity) {
                        if (isDoubleClick()) return
                        // The last-open update runs on the IO dispatcher and is not awaited, so
                        // the document opens at once while the record is still being written.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.updateLastOpen(file, true)
                        }
                        FileOpener.openDocument(this@DocSearchActivity, supportFragmentManager, file)
                    }
                    override fun onItemAction() {

                    }
                }
            )
            adapter = resultAdapter
        }
    }

    /**
     * Being active means the history is shown and the action button is disabled with the fz icon.
     * Being inactive only enables the button with the f7 icon; result visibility then changes when
     * results arrive in observeData.
     */
    fun setSearchActive(active: Boolean) {
        binding.run {
            actionButton.run {
                isEnabled = !active
                setImageResource(if (active) R.drawable.fz else R.drawable.f7)
            }
            if (active) {
                historyGroup.isVisible = true
                resultList.isVisible = false
                emptyView.isVisible = false
                // Clears any stale results so they do not reappear when the result list is shown
                // again.
                resultAdapter?.clearResults(5)
            }
        }
    }

    /**
     * Sets the view mode first, then empties the items and redraws the whole list.
     */
    private fun DocSearchAdapter.clearResults(mode: Int) {
        viewMode = mode
        items.clear()
        items.addAll(emptyList<DocItem>())
        notifyDataSetChanged()
    }



    override fun observeData() {
        // Each result list hides the history and shows resultList when the list has items, or
        // emptyView when it has none. For example, an empty list sets resultList hidden and
        // emptyView visible.
        viewModel.results.observe(this) { list ->
            binding.run {
                historyGroup.isVisible = false
                val empty = list.isEmpty()
                resultList.isVisible = !empty
                emptyView.isVisible = empty
            }
            resultAdapter?.run {
                // Uses the same viewMode 5 as setSearchActive, then replaces all items with the
                // new list.
                viewMode = 5
                items.clear()
                items.addAll(list)
                notifyDataSetChanged()
            }
        }
    }

    class SearchAdapter(list: ArrayList<String>, val listener: OnQuerySelectedListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Copies the list, so later changes to searchHistory do not reach this adapter.
         */
        val history = ArrayList(list)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as SearchViewHolder).binding.textTwo.text = history[position]
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cz, parent, false)
                ?: throw NullPointerException("rootView")
            val textView = view as AppCompatTextView
            // Both binding fields point to the single inflated text view, so the text set through
            // textTwo and the click set on textOne act on the same view.
            return SearchViewHolder(TextPairBinding(textView, textView))
        }
        override fun getItemCount(): Int = history.size
        interface OnQuerySelectedListener {
            fun onQuerySelected(query: String)
        }
        /**
         * Inner, so the click listener can be given both the adapter and this holder.
         */
        inner class SearchViewHolder(val binding: TextPairBinding) : RecyclerView.ViewHolder(binding.textOne) {
            init {
                binding.textOne.setOnClickListener(SearchItemClickListener(this@SearchAdapter, this))
            }
        }
    }
}
