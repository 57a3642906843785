/*
 * Shows a list of conversion results and keeps it in step with the shared
 * ConvertTaskManager.instance. observeData adds this activity to the manager's listeners. Each
 * time viewModel.resultList emits, it installs a new ResultAdapter on the RecyclerView. Result
 * changes reported through onResultChanged are posted to the list view as ResultPost runnables,
 * and onDestroy removes the listener. initViews reads binding.recyclerView into the recyclerView
 * field, so the binding from createBinding must exist by then.
 */
package com.tallator.free.viewer.ui.other

import adapter.ResultAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.viewmodel.BaseActivity
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.widget.WrapLayoutLinearLayoutManager
import office.render.DrawingUtils
import convert.ConvertTaskManager
import convert.ResultData
import convert.ResultListener
import databinding.ConvertResultBinding
import otherui.ResultPost
import otherui.ResultViewModel

class ConvertResultActivity : BaseActivity<ResultViewModel, ConvertResultBinding>(), View.OnClickListener, ResultListener {
    @JvmField
    var recyclerView: RecyclerView? = null

    public override fun initViews(savedInstanceState: Bundle?) {
        recyclerView = binding.recyclerView
    }

    public override fun observeData() {
        super.observeData()
        // The listener is added here and removed only in onDestroy, so the manager keeps a
        // reference to this activity for its whole life.
        ConvertTaskManager.instance.listeners.add(this)
        val manager = WrapLayoutLinearLayoutManager(this)
        binding.backButton.setOnClickListener(this)
        // Each emission replaces the adapter with a fresh ResultAdapter over the latest list,
        // while the one layout manager created above is reused every time.
        viewModel.resultList.observe(this) {
            recyclerView?.apply {
                setHasFixedSize(true)
                setLayoutManager(manager)
                setAdapter(ResultAdapter(it, this@ConvertResultActivity))
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps that DrawingUtils.isDoubleClick reports as a double click are dropped before the id
        // is checked.
        if (DrawingUtils.isDoubleClick())
            return
        when (v?.id) {
            R.id.e9 -> finish()
        }
    }

    override fun onResultChanged(i: Int, resultData: ResultData) {
        // View.post runs the ResultPost on the main thread, so callbacks arriving from another
        // thread never touch the views directly; nothing is posted while recyclerView is still
        // null.
        recyclerView?.post(ResultPost(this, i, resultData))
    }

    override fun onDestroy() {
        ConvertTaskManager.instance.listeners.remove(this)
        super.onDestroy()
    }

    /**
     * Required children are checked in order, and id is set to each one before its check, so the
     * exception names the first missing view. The action bar child must exist but is not kept in
     * the binding.
     */
    public override fun createBinding(): ConvertResultBinding {
        val view = layoutInflater.inflate(R.layout.a5, null, false)
        var id = com.appsflyer.R.id.action_bar
        if (ViewBindings.findChildViewById<LinearLayout>(view, com.appsflyer.R.id.action_bar) != null) {
            id = R.id.e9
            val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.e9)
            if (backButton != null) {
                id = R.id.zk
                val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.zk)
                if (list != null) {
                    return ConvertResultBinding(view as ConstraintLayout, backButton, list)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val defaultRequestCode = 0
    }
}
