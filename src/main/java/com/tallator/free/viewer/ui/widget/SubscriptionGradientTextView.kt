/*
 * Draws its text with a horizontal two-colour gradient that spans the view's current width.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn in the subscription screen's gradient (#F95E3E to #BC1FFD, left to right). */
class SubscriptionGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The shader is rebuilt on every size change because its end point is the width: at w = 300
     * the colours run from x 0 to 300, and CLAMP holds each end colour beyond that range. Before
     * the first size change no shader is set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            Color.parseColor("#F95E3E"), Color.parseColor("#BC1FFD"),
            Shader.TileMode.CLAMP
        )
    }
}
