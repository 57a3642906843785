/*
 * Builds a horizontal, centred row of round colour swatches and rings the one whose colour
 * resource id is chosen. setup must run first: it creates one swatch per entry in colors and
 * stores that entry in the swatch's tag. select reads each tag back and redraws every background,
 * and a tap selects the tapped swatch before telling the listener.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import color.ColorChooserListener
import com.tallator.free.viewer.documentreader.R

/**
 * A row of ink colours; the chosen one is ringed. Colours are passed around as colour resource ids.
 */
class ColorChoosePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The order of this array is the left-to-right order of the swatches.
     */
    private val colors = intArrayOf(R.color.sign_black, R.color.sign_blue, R.color.sign_red)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Calling this again first removes the earlier swatches, so the row never holds duplicates.
     * sizePx is truncated to whole pixels, and each side margin is a quarter of that: 40.7 gives
     * 40 px swatches with 10 px margins, so neighbours sit 20 px apart.
     */
    fun setup(listener: ColorChooserListener, colorRes: Int, sizePx: Float) {
        removeAllViews()
        val size = sizePx.toInt()
        for (res in colors) {
            val swatch = View(context)
            swatch.tag = res
            swatch.layoutParams = LayoutParams(size, size).apply {
                marginStart = size / 4
                marginEnd = size / 4
            }
            swatch.setOnClickListener {
                select(res)
                listener.onColorSelected(res)
            }
            addView(swatch)
        }
        // If colorRes is not one of colors, no swatch is ringed.
        select(colorRes)
    }

    private fun select(colorRes: Int) {
        for (i in 0 until childCount) {
            val swatch = getChildAt(i)
            val res = swatch.tag as Int
            swatch.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, res))
                if (res == colorRes) {
                    // The ring is 3 dp wide and truncated to pixels: at density 2.0 it is 6 px,
                    // and at 1.5 it is 4 px.
                    setStroke((3 * resources.displayMetrics.density).toInt(), ContextCompat.getColor(context, R.color.sign_ring))
                }
            }
            swatch.isSelected = res == colorRes
        }
    }
}
