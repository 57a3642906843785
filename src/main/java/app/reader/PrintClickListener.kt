/*
 * Handles the reader's print button. It resolves the open document from the activity's uri, checks
 * that PdfRenderer can open it, and hands it to the system PrintManager through PdfPrintAdapter. A
 * statistics event is reported only after the job was handed off. Each failure path ends the click
 * with a dialog, a toast or nothing.
 */
package app.reader

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import app.dialog.ConfirmDialog
import app.docs2.ReportStats
import app.docs2.UriDocumentFile
import app.files.DismissNoOpListener
import app.pdf.PdfPrintAdapter
import app.pdf.PdfRendererFlags
import androidx.core.net.toFile
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.PDFReaderActivity
import query.ContentQuery
import source.DocumentSource
import source.FileDocumentSource

class PrintClickListener(val activity: PDFReaderActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val ctx = activity.attachedContext ?: return

        // With no uri there is nothing to print, so a dialog is shown whose dismiss listener does
        // nothing.
        val uri: Uri = activity.uri ?: run {
            ConfirmDialog(this.activity.getString(R.string.cj), this.activity.getString(R.string.ci), DismissNoOpListener())
                .show(activity.supportFragmentManager)
            return
        }

        val scheme: String? = uri.scheme
        // A file: uri is read directly as a file; any other scheme goes through the uri, with its
        // display name looked up from the content resolver.
        val document: DocumentSource = when {
            "file".equals(scheme, true) -> FileDocumentSource(uri.toFile())
            else -> UriDocumentFile(activity, uri, ContentQuery.queryString(activity, uri, "_display_name"))
        }
        if (!document.exists()) return

        // before API 28 a failed render is remembered and the renderer is not tried again
        fun rendererDisabled(): Boolean = Build.VERSION.SDK_INT < 28 && PdfRendererFlags.renderFailed

        // The probe opens a descriptor, builds a PdfRenderer and closes it again; any Throwable
        // counts as not renderable.
        val canRender = if (rendererDisabled()) false else {
            try {
                document.openFileDescriptor().use { pfd ->
                    PdfRenderer(pfd)
                        .close()
                }
                true
            } catch (e: Throwable) {
                false
            }
        }

        // Below API 28 a failed probe sets the shared flag, so later clicks skip the probe and go
        // straight to the toast; in both branches printable equals canRender.
        val printable = if (!canRender && Build.VERSION.SDK_INT < 28) {
            PdfRendererFlags.renderFailed = true
            canRender
        } else canRender

        val printed = if (printable) {
            try {
                val printManager = ctx.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val builder = PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                printManager.print(
                    "PDF Reader Document",
                    PdfPrintAdapter(document, ctx.getString(R.string.df)),
                    builder.build()
                )
                true
            } catch (e: RuntimeException) {
                e.printStackTrace()
                ToastUtils.showShort(ctx.getString(R.string.de))
                false
            }
        } else {
            ToastUtils.showShort(ctx.getString(R.string.dg))
            false
        }

        if (!printed) return

        ReportStats.reportEvent("use_print_file", "PDF")
    }
}
