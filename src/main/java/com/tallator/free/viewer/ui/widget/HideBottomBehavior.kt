/*
 * Bottom-hiding scroll behavior that tells an optional listener after each layout pass of its
 * child and can be kept from sliding the child down by clearing hideEnabled.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

class HideBottomBehavior<V : View?> : HideBottomViewOnScrollBehavior<V> {
    var listener: OnChildLaidOutListener? = null
    var hideEnabled = true

    constructor()

    constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)

    override fun onLayoutChild(
        parent: CoordinatorLayout, child: V & Any,
        layoutDirection: Int
    ): Boolean {
        super.onLayoutChild(parent, child, layoutDirection)
        if (listener != null) {
            // Called on every layout pass, after the superclass has handled the child.
            listener!!.onChildLaidOut(child)
        }
        // Returning false asks CoordinatorLayout to lay out the child itself, whatever the
        // superclass returned.
        return false
    }

    /**
     * slideDown is forwarded only while hideEnabled is true; otherwise the call does nothing.
     */
    override fun slideDown(child: V & Any) {
        if (hideEnabled) {
            super.slideDown(child)
        }
    }

    interface OnChildLaidOutListener {
        fun onChildLaidOut(child: View?)
    }
}
