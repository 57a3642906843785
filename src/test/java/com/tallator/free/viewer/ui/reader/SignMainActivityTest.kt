package com.tallator.free.viewer.ui.reader

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.widget.SignatureView
import office.render.DrawingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignMainActivityTest {

    @Test
    fun drawnSignatureIsSavedAsPngAndTheScreenReturnsOk() {
        val activity = Robolectric.buildActivity(SignMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pad = activity.findViewById<SignatureView>(R.id.a0t)
        val save = activity.findViewById<View>(R.id.el)
        assertFalse(save.isEnabled)

        stroke(pad, 20f to 30f, 120f to 80f, 200f to 40f)
        assertTrue(save.isEnabled)
        DrawingUtils.lastCallTime = 0L
        save.performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = File(activity.filesDir, "signature").listFiles()!!.single()
        val png = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // the stroke spans 180 x 50 px, plus the margin around it
        assertTrue(png.width in 180..200 && png.height in 50..70)
    }

    @Test
    fun blankPadSavesNothing() {
        val activity = Robolectric.buildActivity(SignMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        DrawingUtils.lastCallTime = 0L
        activity.findViewById<View>(R.id.el).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertFalse(File(activity.filesDir, "signature").exists())
    }

    private fun stroke(view: View, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, action, x, y, 0))
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
