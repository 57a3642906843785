package com.tallator.free.viewer.ui.reader

import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.MediaStoreProvider
import com.tallator.free.viewer.testing.TestPdfs
import office.render.DrawingUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import viewmodel.ToolsViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LongImageTest {

    @Test
    fun pagesBecomeOnePngInPicturesAsTallAsThePages() {
        MediaStoreProvider.install()
        val app = ApplicationProvider.getApplicationContext<App>()
        val pdf = TestPdfs.write(File(app.filesDir, "three.pdf"), 3, 200f, 300f)
        val model = ToolsViewModel()
        model.convertToImages(pdf.path, 0, "")
        TestPdfs.waitUntil { model.imageState.value?.finished == true }

        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java).setup().get()
        DrawingUtils.lastCallTime = 0L
        activity.findViewById<View>(R.id.a65).performClick()
        TestPdfs.waitUntil { activity.findViewById<View>(R.id.ya).visibility == View.GONE }

        val png = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!.single()
        val image = png.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // pages of 200 x 300 points drawn at twice their size, one under the other
        assertEquals(400, image.width)
        assertEquals(3 * 600, image.height)
    }
}
