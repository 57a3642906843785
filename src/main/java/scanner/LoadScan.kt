/*
 * Renders page 0 of the document's PDF bytes with pdfium into a 600-pixel-wide bitmap, saves it as
 * a PNG in the cache directory and stores that file in viewModel.preview. Rendering and writing
 * run on the IO dispatcher, and only the final assignment runs in the caller's context.
 */
package scanner

import android.graphics.Bitmap
import com.shockwave.pdfium.PdfiumCore
import com.tallator.free.viewer.App
import docinfo.DocumentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Draws the first page of the scanned PDF (through pdfium) into a PNG in the cache,
 * for the preview.
 */
suspend fun loadScan(document: DocumentInfo, viewModel: DocScannerViewModel) {
    val image = withContext(Dispatchers.IO) {
        try {
            val context = App.getContext()
            val core = PdfiumCore(context)
            val pdf = core.newDocument(document.content!!.readBytes(), "")
            try {
                val width = 600
                // The height keeps the page's aspect ratio in whole pixels: a 612 by 792 point
                // page gives 600 * 792 / 612 = 776.
                val height = width * core.getPageHeightPoint(pdf, 0) / core.getPageWidthPoint(pdf, 0)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                core.renderPageBitmap(pdf, bitmap, 0, 0, 0, width, height, true)
                val file = File(context.cacheDir, "scan_preview_${document.content!!.nameWithoutExtension}.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) }
                file
            } finally {
                core.closeDocument(pdf)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    viewModel.preview.value = image
}
