/*
 * Shows read-only information about a file: a header with a type icon, a name and a date, followed
 * by its path and formatted size. It takes all its data from the arguments bundle rather than
 * constructor parameters, and it has no onCreate override that dismisses it on recreation.
 * createView builds a ContentPairBinding, and bindView fills it from the keys docType, path,
 * lastDate, size and fileName.
 */
package app.dialog

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.docs2.DocFiles
import app.listener.ListenerBindingDialog
import app.ui.bindings.ContentPairBinding
import app.ui.bindings.ToolbarBinding
import com.tallator.free.viewer.documentreader.R
import java.text.SimpleDateFormat

class FileInfoDialog : ListenerBindingDialog(null) {

    /**
     * missingId tracks the next expected id, so the exception names the first child that was not
     * found.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cp, container, false)
        var missingId = R.id.mk
        val contentView = ViewBindings.findChildViewById<View>(view, R.id.mk)
        if (contentView != null) {
            val contentBinding = ToolbarBinding.bind(contentView)
            missingId = R.id.to
            val textOne = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.to)
            if (textOne != null) {
                missingId = R.id.tp
                val textTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tp)
                if (textTwo != null) {
                    return ContentPairBinding(view as LinearLayout, contentBinding, textOne, textTwo)
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindView(view: View) {
        val args = arguments
        // With no arguments bundle, nothing is filled in. Bundle.getLong returns 0 for an absent
        // key, and getString returns null.
        if (args != null) {
            val docType = args.getString("docType")
            val path = args.getString("path")
            val date = args.getLong("lastDate")
            val size = args.getLong("size")
            val fileName = args.getString("fileName")

            (binding as? ContentPairBinding)?.apply {
                contentBinding.apply {
                    // docType is matched as a string; null or any other value uses R.drawable.fo.
                    iconImage.setImageResource(
                        when (docType) {
                            "EXCEL" -> R.drawable.gg
                            "WORD" -> R.drawable.gf
                            "PPT" -> R.drawable.fp
                            else -> R.drawable.fo
                        }
                    )
                    nameText.text = fileName
                    val context = view.context
                    // The pattern depends on the clock setting: HH:mm on 24-hour devices and hh:mm
                    // a otherwise.
                    dateText.text = SimpleDateFormat(
                        "MM/dd/yyyy ${if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"}",
                        context.resources.configuration.locale
                    ).format(date)
                }
                textOne.text = path

                // The size value, or 0 if it is absent, is turned into display text by
                // DocFiles.formatSize using the view's context.
                val pdfSize = DocFiles.formatSize(size, view.context)
                textTwo.text = pdfSize
            }
        }
    }
}
