package viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.AppViewModel
import com.shockwave.pdfium.PdfiumCore
import com.tallator.free.viewer.App
import common.longImageRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The PDF tools' work that runs behind a dialog: a PDF made into one long image, and the Word to
 * PDF conversion (see convert.WordToPdfCallback).
 */
class ToolsViewModel : AppViewModel() {
    /** (true, the running job) opens the progress sheet, (false, null) closes it. */
    val dialogState = MutableLiveData<Pair<Boolean, Job?>>()
    val imageState = MutableLiveData<ImageState?>()
    /** Emitted when a conversion takes longer than expected. */
    val dialogMessage = MutableLiveData<Long>()
    /** true: the job failed, tell the user. */
    val tipState = MutableLiveData<Boolean?>()

    /**
     * Draws the pages from startPage on, one under the other, into one bitmap as wide as the
     * widest page at twice its size in points (at most 1440 px, and fewer pixels in all than
     * MAX_PIXELS).
     */
    fun convertToImages(path: String?, startPage: Int, password: String) {
        imageState.value = ImageState(null, false, 0)
        viewModelScope.launch {
            val bitmap = try {
                withContext(Dispatchers.IO) { render(path!!, startPage, password) }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (bitmap != null) {
                longImageRef = WeakReference(bitmap)
                imageState.value = ImageState(bitmap, true, 100)
            } else {
                imageState.value = ImageState(null, true, 0)
                tipState.value = true
            }
        }
    }

    private suspend fun render(path: String, startPage: Int, password: String): Bitmap {
        val core = PdfiumCore(App.getContext())
        val document = core.newDocument(File(path).readBytes(), password)
        try {
            val pages = (startPage until core.getPageCount(document)).toList()
            require(pages.isNotEmpty()) { "no pages from $startPage" }
            val widths = pages.map { core.getPageWidthPoint(document, it).toFloat() }
            val heights = pages.map { core.getPageHeightPoint(document, it).toFloat() }
            var width = min(widths.max() * 2, 1440f)
            val area = pages.indices.sumOf { (width * heights[it] / widths[it] * width).toDouble() }
            if (area > MAX_PIXELS) width = (width * sqrt(MAX_PIXELS / area)).toFloat()
            val pageHeights = pages.indices.map { (heights[it] * width / widths[it]).roundToInt() }
            val bitmap = Bitmap.createBitmap(width.roundToInt(), pageHeights.sum(), Bitmap.Config.ARGB_8888)
            var top = 0
            pages.forEachIndexed { i, page ->
                core.renderPageBitmap(document, bitmap, page, 0, top, bitmap.width, pageHeights[i], true)
                top += pageHeights[i]
                val progress = (i + 1) * 100 / pages.size
                withContext(Dispatchers.Main) { imageState.value = ImageState(null, false, progress) }
            }
            return bitmap
        } finally {
            core.closeDocument(document)
        }
    }

    companion object {
        const val MAX_PIXELS = 40_000_000.0
    }
}
