/*
 * Touch points are shifted by the bound offsets into bitmap coordinates and joined into line
 * segments on drawCanvas, while signatureState keeps the bounding box of all segments. The
 * listener gets null on a size change and the current box each time the finger lifts. onDraw
 * copies the bitmap at the bound offset, and getSignatureBitmap crops it to the box plus a margin.
 * A size change throws away all strokes.
 */
package com.tallator.free.viewer.ui.reader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import signature.SignatureListener
import signature.SignatureState
import kotlin.math.max
import kotlin.math.min

/**
 * A pad the user signs on with a finger. Strokes are drawn into drawnBitmap, which covers the
 * bounds of the view; signatureState grows to the area the strokes cover.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var signatureState: SignatureState? = null
    /**
     * Non-null only during a stroke, so MOVE or UP events with no DOWN before them are ignored.
     */
    var previousPoint: PointF? = null
    var currentPoint: PointF? = null
    /**
     * End point of the last segment, in bitmap coordinates; the next segment starts here.
     */
    var lastX = 0f
    var lastY = 0f

    var boundLeft = 0
    var boundTop = 0
    var boundRight = 0
    var boundBottom = 0

    var signatureListener: SignatureListener? = null

    /** The strokes, on backgroundColor; null until the view has a size. */
    var drawnBitmap: Bitmap? = null
    /**
     * The background is transparent, so pixels outside the strokes stay transparent in the cropped
     * signature.
     */
    val backgroundColor: Int = Color.TRANSPARENT

    private var drawCanvas: Canvas? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // Four density-independent pixels; at density 3 that is 12 px.
        strokeWidth = 4f * resources.displayMetrics.density
    }

    fun setPaintColor(color: Int) {
        paint.color = color
    }

    /** A new, empty bitmap for the given bounds. */
    fun resetBitmap(left: Int, top: Int, right: Int, bottom: Int) {
        boundLeft = left
        boundTop = top
        boundRight = right
        boundBottom = bottom
        val width = right - left
        val height = bottom - top
        // A zero or negative size leaves no bitmap, and onTouchEvent then declines touches.
        if (width <= 0 || height <= 0) {
            drawnBitmap = null
            drawCanvas = null
            return
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(bitmap).apply { drawColor(backgroundColor) }
        drawnBitmap = bitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetBitmap(0, 0, w, h)
        // The old strokes went with the old bitmap, so the box is dropped too.
        signatureState = null
        signatureListener?.onSignatureStateChanged(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawnBitmap?.let { canvas.drawBitmap(it, boundLeft.toFloat(), boundTop.toFloat(), null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while there is no bitmap leaves the touches to the parent.
        if (drawnBitmap == null) return false
        val x = event.x - boundLeft
        val y = event.y - boundTop
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                previousPoint = PointF(x, y)
                lastX = x
                lastY = y
                // Keeps a scrolling parent from taking the gesture over partway through a stroke.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (previousPoint == null) return true
                // Batched historical points are drawn first, in order, so a fast stroke follows
                // the finger instead of jumping in long straight chords.
                for (i in 0 until event.historySize) {
                    strokeTo(event.getHistoricalX(i) - boundLeft, event.getHistoricalY(i) - boundTop)
                }
                strokeTo(x, y)
                // A tap with no move still passes through strokeTo, which draws a zero-length
                // segment and gives a non-null box.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    previousPoint = null
                    signatureListener?.onSignatureStateChanged(signatureState)
                }
                invalidate()
            }
        }
        return true
    }

    private fun strokeTo(x: Float, y: Float) {
        val point = PointF(x, y)
        currentPoint = point
        drawCanvas?.drawLine(lastX, lastY, x, y, paint)
        val state = signatureState
        if (state == null) {
            // The first segment starts the box from its two ends. For example, a segment from
            // (10,20) to (5,30) gives left 5, top 20, right 10 and bottom 30. Later segments widen
            // the box with include.
            signatureState = SignatureState(min(lastX, x), min(lastY, y), max(lastX, x), max(lastY, y))
        } else {
            state.include(lastX, lastY)
            state.include(x, y)
        }
        previousPoint = point
        lastX = x
        lastY = y
    }

    /** The drawn area with a margin of half a stroke, or null when nothing is drawn. */
    fun getSignatureBitmap(): Bitmap? {
        val bitmap = drawnBitmap ?: return null
        val state = signatureState ?: return null
        // The margin equals the stroke width. For example, with a 12 px stroke, a box from x 50 to
        // 150 crops from 38 to 162, clamped to the bitmap's edges.
        val margin = paint.strokeWidth
        val left = max(0f, state.left - margin).toInt()
        val top = max(0f, state.top - margin).toInt()
        val right = min(bitmap.width.toFloat(), state.right + margin).toInt()
        val bottom = min(bitmap.height.toFloat(), state.bottom + margin).toInt()
        // If clamping leaves no width or height, null is returned instead of an empty bitmap.
        if (right <= left || bottom <= top) return null
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }
}
