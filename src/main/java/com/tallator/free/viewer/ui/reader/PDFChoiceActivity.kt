/*
 * Lists each PDF the media scanner reports, with a check box. The ids from the incoming "key_ids"
 * extra start out checked, and the checked ids go back under the same key. observeData copies the
 * scan into SelectableDoc items and hands them to the adapter in select mode. From then on, the
 * adapter's selected-count callback keeps the title text and the confirm view's enabled state up
 * to date.
 */
package com.tallator.free.viewer.ui.reader

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.DocSelectAdapter
import app.docs2.DocType
import app.docs2.MediaFileScanner
import base.BaseActivity
import com.tallator.free.viewer.db.data.DocEntity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import model.SelectableDoc

/**
 * Picks the PDFs to merge. It is given the ids already picked ("key_ids") and answers with the
 * whole new pick, in list order.
 */
class PDFChoiceActivity : BaseActivity() {
    private lateinit var adapter: DocSelectAdapter

    override fun createBinding(): androidx.viewbinding.ViewBinding {
        // The layout is inflated without a parent, and the wrapper exposes only its root, so every
        // other view is looked up with findViewById.
        val root = layoutInflater.inflate(R.layout.aq, null, false)
        return object : androidx.viewbinding.ViewBinding {
            override fun getRoot(): View = root
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val done = findViewById<View>(R.id.e3)
        findViewById<View>(R.id.e9).setOnClickListener { finish() }
        // The same 7 goes to setData below. Only the selected-count callback does anything here;
        // clicks, checks and "more" are ignored.
        adapter = DocSelectAdapter(this, 7, object : DocSelectAdapter.OnItemListener {
            override fun onItemClick(entity: DocEntity) {}
            override fun onSelectedCountChanged(count: Int) = showCount(count)
            override fun onItemChecked(entity: DocEntity, isChecked: Boolean) {}
            override fun onItemMore(entity: DocEntity, position: Int) {}
        })
        findViewById<RecyclerView>(R.id.zm).apply {
            layoutManager = WrapLayoutLinearLayoutManager(this@PDFChoiceActivity)
            adapter = this@PDFChoiceActivity.adapter
        }
        done.setOnClickListener {
            // Only the doc ids of the adapter's selected items are returned.
            val ids = adapter.getSelectedItems().map { it.doc.id }.toLongArray()
            setResult(RESULT_OK, Intent().putExtra("key_ids", ids))
            finish()
        }
    }

    override fun observeData() {
        // A missing extra counts as no earlier pick, so nothing starts checked.
        val chosen = intent?.getLongArrayExtra("key_ids") ?: LongArray(0)
        val docs = ArrayList<SelectableDoc>()
        // The scanner's list is copied into docs inside MediaFileScanner.runSynchronized, so the
        // adapter gets its own list rather than the scanner's.
        MediaFileScanner.runSynchronized {
            MediaFileScanner.listForType(DocType.PDF).mapTo(docs) { doc ->
                SelectableDoc(doc, doc.name).apply { checked = doc.id in chosen }
            }
        }
        adapter.setData(docs, 7)
        adapter.setSelectMode(true)
        // The first count comes from the prechecked items; for example, two ids in key_ids that
        // match scanned PDFs give 2.
        showCount(docs.count { it.checked })
        // The empty-state view shows only when the scan found no PDF.
        findViewById<View>(R.id.a4a).visibility = if (docs.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The title tells how many PDFs are picked; at least one is needed. */
    private fun showCount(count: Int) {
        findViewById<TextView>(R.id.a3p).text = getString(R.string.jq, count.toString())
        findViewById<View>(R.id.e3).isEnabled = count > 0
    }
}
