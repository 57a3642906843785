/*
 * LinearLayoutManager that catches and prints any exception thrown while laying out children, so
 * it does not propagate to the caller.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapLayoutLinearLayoutManager(context: Context) : LinearLayoutManager(context){
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try{
            super.onLayoutChildren(recycler, state)
        }catch(e: Exception){
            e.printStackTrace()
        }
    }
}
