/*
 * Drives the corner handles of the selected decoration element inside an element container.
 * canDrag decides whether a gesture may start, and onTouchDown picks a mode by which handle square
 * the touch lands in: bottom-right, top-left or top-right. onTouchMove and onTouchUp then act on
 * that mode. A bottom-right drag scales and rotates the element from the pointer's position
 * relative to its centre, and reports start, move and end to any listener that is a
 * HandleListener. A top-left press released on the same handle removes the element; a top-right
 * one only resets the mode. touchMode is the only state carried between the three touch calls, so
 * down must come before move and up.
 */
package com.tallator.free.viewer.pdfui.widget

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import elements.DecorationElement
import elements.Element
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt

class BoxContainer(context: Context, attrs: AttributeSet?) :
    ElementContainer(context, attrs, 0) {

    /**
     * Resize-drag callbacks; only entries of listeners that implement this interface receive them,
     * and the others are skipped.
     */
    interface HandleListener : ElementContainer.OnElementListener {
        fun onDragStart()
        fun onDragMove()
        fun onDragEnd()
    }

    companion object {
        /**
         * Starting value; after the first touch down the shown code resets the mode to
         * MODE_OVERLAY_IDLE, never back to this.
         */
        const val MODE_NONE = 0

        // Touch modes for the handles of the selected element
        private const val MODE_OVERLAY_IDLE = 1
        private const val MODE_OVERLAY_RESIZE = 2
        /**
         * The top-left and top-right modes ignore moves and act only if the finger is lifted
         * inside the same handle square, so they behave like taps.
         */
        private const val MODE_OVERLAY_TOP_LEFT = 3
        private const val MODE_OVERLAY_TOP_RIGHT = 4
    }

    /**
     * Written by onTouchDown and read by onTouchMove and onTouchUp.
     */
    var touchMode: Int = MODE_NONE

    val editable: Boolean = true

    /**
     * Allows a gesture only when the selected element is a DecorationElement and the touch point
     * hits nothing or another decoration element; a null event is tested at (0, 0).
     */
    override fun canDrag(event: MotionEvent?): Boolean {
        if (!editable) return false
        val element = getSelectElement()
        if (element !is DecorationElement) return false
        val selectElement = findElementAt(event?.x ?: 0f, event?.y ?: 0f)
        if (selectElement != null && selectElement !is DecorationElement) return false
        return true
    }

    /**
     * Relies on canDrag having passed: the cast throws if nothing is selected or the selection is
     * another element type.
     */
    override fun onTouchDown(event: MotionEvent): Boolean {
        touchMode = MODE_OVERLAY_IDLE
        val x = event.x
        val y = event.y
        val element = getSelectElement() as DecorationElement
        // Each handle is a HANDLE_SIZE square centred on a frame corner, e.g. HANDLE_SIZE 40 with
        // frame right 300 and bottom 200 gives Rect(280, 180, 320, 220). Bottom-right is tested
        // first, so it wins where squares overlap on a small frame.
        if (element.containsPoint(
                x,
                y,
                element.frameRect().let {
                    Rect(
                        it.right - DecorationElement.HANDLE_SIZE / 2,
                        it.bottom - DecorationElement.HANDLE_SIZE / 2,
                        it.right + DecorationElement.HANDLE_SIZE / 2,
                        it.bottom + DecorationElement.HANDLE_SIZE / 2
                    )
                }
            )
        ) {
            touchMode = MODE_OVERLAY_RESIZE
            // Each listener runs in its own try, so an exception in one does not stop the rest
            // from being notified.
            for (overlayListener in listeners) {
                try {
                    val listener = overlayListener as? HandleListener ?: continue
                    listener.onDragStart()
                } catch (ignored: Exception) {
                    println()
                }
            }
            return true
        } else if (element.containsPoint(
                x,
                y,
                element.frameRect().let {
                    Rect(
                        it.left - DecorationElement.HANDLE_SIZE / 2,
                        it.top - DecorationElement.HANDLE_SIZE / 2,
                        it.left + DecorationElement.HANDLE_SIZE / 2,
                        it.top + DecorationElement.HANDLE_SIZE / 2
                    )
                }
            )
        ) {
            touchMode = MODE_OVERLAY_TOP_LEFT
            return true
        } else if (element.containsPoint(
                x,
                y,
                element.frameRect().let {
                    Rect(
                        it.right - DecorationElement.HANDLE_SIZE / 2,
                        it.top - DecorationElement.HANDLE_SIZE / 2,
                        it.right + DecorationElement.HANDLE_SIZE / 2,
                        it.top + DecorationElement.HANDLE_SIZE / 2
                    )
                }
            )
        ) {
            touchMode = MODE_OVERLAY_TOP_RIGHT
            return true
        }

        // A touch outside all three squares leaves the mode at MODE_OVERLAY_IDLE, and later moves
        // and ups return false.
        return false
    }

    override fun onTouchMove(event: MotionEvent?): Boolean {
        if (getSelectElement() == null) return false
        if (touchMode == MODE_OVERLAY_TOP_LEFT) {
            return true
        }
        if (touchMode == MODE_OVERLAY_TOP_RIGHT) {
            return true
        }
        if (touchMode == MODE_OVERLAY_RESIZE) {
            val element = getSelectElement() as DecorationElement

            val x = event?.x ?: 0f
            val y = event?.y ?: 0f

            // Center
            val cx = (element.contentRect?.centerX()?.toFloat() ?: 0f) + element.translateX.toFloat()
            val cy = (element.contentRect?.centerY()?.toFloat() ?: 0f) + element.translateY.toFloat()
            // w and h are half the content size, so r is the content box placed around the
            // translated centre.
            val w = element.contentWidth.toFloat() / 2
            val h = element.contentHeight.toFloat() / 2
            val r = Rect((cx - w).toInt(), (cy - h).toInt(), (cx + w).toInt(), (cy + h).toInt())
            // Grows r by startPadding on the left and top and by endPadding on the right and
            // bottom.
            val canvasRect = Rect(
                r.left - element.startPadding,
                r.top - element.startPadding,
                r.right + element.endPadding,
                r.bottom + element.endPadding
            )

            // Calculate scale
            val cw = canvasRect.width() / 2.0f
            val ch = canvasRect.height() / 2.0f
            // The scale is absolute, not incremental: pointer-to-centre distance over half the
            // canvas diagonal. For a 200x150 canvas the half-diagonal is 125, so a pointer 250 px
            // from the centre gives scale 2.0, and the unscaled corner gives 1.0.
            val dist_mouse_canvas_center = PointF.length(
                x - canvasRect.centerX(),
                y - canvasRect.centerY()
            )
            val dist_canvas_center_to_corner = PointF.length(cw, ch)
            element.scale = dist_mouse_canvas_center / dist_canvas_center_to_corner
            // Clamps the scale to the range 0.3 to Element.MAX_SCALE.
            if (element.scale < 0.3f) {
                element.scale = 0.3f
            }
            if (element.scale > Element.MAX_SCALE) {
                element.scale = Element.MAX_SCALE
            }

            // Calculate angle
            if (element.rotatable) {
                // Both atan2 calls take the x offset first, so each angle is measured from the
                // vertical axis. The pointer sitting exactly on the unrotated bottom-right corner
                // direction gives rotation 0.
                val radian_canvas_center = atan2(
                    cw.toDouble(),
                    ch.toDouble()
                )
                val radian_mouse_move = atan2(
                    (x - canvasRect.centerX()).toDouble(),
                    (y - canvasRect.centerY()).toDouble()
                )
                var rotate_angle_end = Math.toDegrees(radian_canvas_center - radian_mouse_move)
                    .toFloat()
                // Snapping happens when the remainder is under 3 degrees. For 91.5 the remainder
                // is 1.5, so it snaps to 90; for -46 the 45-step remainder is -1, so it snaps to
                // -45.
                if (abs(rotate_angle_end % 90) < 3) rotate_angle_end =
                    (rotate_angle_end / 90).roundToInt() * 90f // Magnetic angle
                else if (abs(rotate_angle_end % 45) < 3) rotate_angle_end =
                    (rotate_angle_end / 45).roundToInt() * 45f // Magnetic angle
                element.rotation = rotate_angle_end
            }
            // Redraws only after both scale and rotation are set, so listeners see the final
            // values.
            refresh()

            // Message
            for (overlayListener in listeners) {
                try {
                    val listener = overlayListener as? HandleListener ?: continue
                    listener.onDragMove()
                } catch (ignored: Exception) {
                    println()
                }
            }
            return true
        }
        return false
    }

    /**
     * Uses the same cast as onTouchDown; a selection of another element type throws here.
     */
    override fun onTouchUp(event: MotionEvent): Boolean {
        if (getSelectElement() == null) return false

        val element = getSelectElement() as DecorationElement

        // Lifting inside the top-left square deletes the selection and commits. Lifting elsewhere
        // falls through to return false and leaves the mode unchanged until the next touch down.
        if (touchMode == MODE_OVERLAY_TOP_LEFT) {
            val x = event.x
            val y = event.y
            if (element.containsPoint(
                    x,
                    y,
                    element.frameRect().let {
                        Rect(
                            it.left - DecorationElement.HANDLE_SIZE / 2,
                            it.top - DecorationElement.HANDLE_SIZE / 2,
                            it.left + DecorationElement.HANDLE_SIZE / 2,
                            it.top + DecorationElement.HANDLE_SIZE / 2
                        )
                    }
                )
            ) {
                removeSelectElement()
                commitChange()
                touchMode = MODE_OVERLAY_IDLE
                return true
            }
        }
        // In the shown code, a release inside the top-right square only resets the mode.
        if (touchMode == MODE_OVERLAY_TOP_RIGHT) {
            val x = event.x
            val y = event.y
            if (element.containsPoint(
                    x,
                    y,
                    element.frameRect().let {
                        Rect(
                            it.right - DecorationElement.HANDLE_SIZE / 2,
                            it.top - DecorationElement.HANDLE_SIZE / 2,
                            it.right + DecorationElement.HANDLE_SIZE / 2,
                            it.top + DecorationElement.HANDLE_SIZE / 2
                        )
                    }
                )
            ) {
                touchMode = MODE_OVERLAY_IDLE
                return true
            }
        }

        if (touchMode == MODE_OVERLAY_RESIZE) {
            // Ends the element's transform before the listeners get onDragEnd.
            element.onTransformEnd()
            for (overlayListener in listeners) {
                try {
                    val listener = overlayListener as? HandleListener ?: continue
                    listener.onDragEnd()
                } catch (ignored: Exception) {
                    println()
                }
            }
            touchMode = MODE_OVERLAY_IDLE
            return true
        }

        return false
    }

}
