package document

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.shockwave.pdfium.PdfiumCore
import com.tom_roush.pdfbox.pdmodel.PDDocument

/**
 * A PDF read into memory from a uri, drawn through pdfium. It can be used once
 * setPassword has opened it; onFail runs when the file cannot be read or opened.
 */
class PdfDocument private constructor(context: Context, val data: ByteArray, private val onFail: () -> Unit) {
    private val core = PdfiumCore(context)
    private var document: com.shockwave.pdfium.PdfDocument? = null
    var password: String = ""
        private set
    var pageCount = 0
        private set

    /** Opens the document with the password ("" for none); null, after onFail, when it is wrong. */
    fun setPassword(password: String): PdfDocument? = try {
        val opened = core.newDocument(data, password)
        document = opened
        this.password = password
        pageCount = core.getPageCount(opened)
        this
    } catch (e: Exception) {
        e.printStackTrace()
        onFail()
        null
    }

    /** The page drawn over a bitmap of the given size. */
    @Synchronized
    fun renderPage(index: Int, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        core.renderPageBitmap(document, bitmap, index, 0, 0, width, height, true)
        return bitmap
    }

    /** Hands block a new PDF (pdfbox-android) with the given pages, in the given order. */
    inline fun <T> withPages(pages: List<Int>, block: (PDDocument) -> T): T =
        PDDocument.load(data, password).use { source ->
            PDDocument().use { result ->
                pages.forEach { result.importPage(source.getPage(it)) }
                block(result)
            }
        }

    @Synchronized
    fun close() {
        document?.let { core.closeDocument(it) }
        document = null
    }

    companion object {
        fun open(context: Context, uri: Uri, onFail: () -> Unit): PdfDocument? = try {
            val data = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            PdfDocument(context, data, onFail)
        } catch (e: Exception) {
            e.printStackTrace()
            onFail()
            null
        }
    }
}
