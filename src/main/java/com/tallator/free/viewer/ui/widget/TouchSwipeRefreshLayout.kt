/*
 * SwipeRefreshLayout that records the down point of each gesture and stops intercepting once a
 * move is judged horizontal. That judgment is latched in isHorizontalSwipe until the next down, up
 * or cancel resets it.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class TouchSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    var downX = 0f
    var downY = 0f
    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    var isHorizontalSwipe = false

    // Mostly horizontal drags are left to the children instead of starting a refresh.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                isHorizontalSwipe = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (isHorizontalSwipe) return false
                val currentX = ev.x
                val currentY = ev.y
                val dx = Math.abs(currentX - downX)
                val dy = Math.abs(currentY - downY)
                // With touchSlop 16, a move of dx 30 and dy 10 is latched as horizontal, while dx
                // 30 and dy 40 falls through to the superclass; later moves in a latched gesture
                // return false without recomputing.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalSwipe = true
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                isHorizontalSwipe = false
            }
        }
        // Down, up, cancel and non-horizontal moves all reach the superclass so it can track the
        // gesture and start a refresh.
        return super.onInterceptTouchEvent(ev)
    }
}
