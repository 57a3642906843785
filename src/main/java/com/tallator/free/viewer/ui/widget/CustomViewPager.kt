/*
 * ViewPager whose touch paging and animated page changes are gated by two flags, both false at
 * start. With enableScroll false it neither intercepts nor consumes touches; setCurrentItem(item)
 * animates only when smoothScroll and enableScroll are both true, and otherwise jumps.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    var smoothScroll = false
    var enableScroll = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    public override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (enableScroll) {
                return super.onInterceptTouchEvent(ev)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also reached when the superclass throws, so a failed intercept never claims the gesture.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            enableScroll && super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            // After an exception the event is reported as consumed, unlike the disabled case,
            // which returns false.
            true
        }
    }

    override fun setCurrentItem(item: Int) {
        if (smoothScroll) {
            if (enableScroll)
                super.setCurrentItem(item)
            else
                setCurrentItem(item, false)
        } else
            setCurrentItem(item, false)
    }
}
