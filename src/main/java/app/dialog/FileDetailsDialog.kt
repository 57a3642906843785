/*
 * Shows details for one file in a dialog: a header with a type icon, the file name and the
 * last-modified time, above four tappable text rows whose taps go to a
 * DialogInterface.OnClickListener. createView builds a HeaderListBinding and binds the header
 * child through ToolbarBinding. bindView wires the rows and fills the header from the constructor
 * values. onClick passes the tapped row's id on, and onCreate dismisses the dialog when it is
 * restored from saved state or has no listener.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.docs2.DocType
import app.listener.ListenerBindingDialog
import app.ui.bindings.HeaderListBinding
import app.ui.bindings.ToolbarBinding
import com.tallator.free.viewer.documentreader.R
import java.text.SimpleDateFormat

/**
 * The click listener is held in this class, and null is passed to the base class instead.
 */
class FileDetailsDialog(
    private val fileType: DocType? = null,
    private val fileName: String = "",
    private val lastModified: Long = 0L,
    private val listener: DialogInterface.OnClickListener? = null
) : ListenerBindingDialog(null), View.OnClickListener {

    /**
     * missingId moves to the next id as each lookup succeeds, so the exception names the first
     * missing view. The header child is bound through ToolbarBinding.bind before the text rows are
     * checked.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cn, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        var missingId = R.id.mk
        val headerView = ViewBindings.findChildViewById<View>(view, R.id.mk)
        if (headerView != null) {
            val headerBinding = ToolbarBinding.bind(headerView)
            missingId = R.id.u0
            val textOne = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u0)
            if (textOne != null) {
                missingId = R.id.u1
                val textTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u1)
                if (textTwo != null) {
                    missingId = R.id.u2
                    val textThree = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u2)
                    if (textThree != null) {
                        missingId = R.id.u3
                        val textFour = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u3)
                        if (textFour != null) {
                            return HeaderListBinding(
                                view as LinearLayout, headerBinding, textOne, textTwo, textThree, textFour
                            )
                        }
                    }
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindView(view: View) {
        (binding as? HeaderListBinding)?.apply {
            // All four rows share this dialog as their click listener; onClick tells them apart
            // only by view id.
            textTwo.setOnClickListener(this@FileDetailsDialog)
            textOne.setOnClickListener(this@FileDetailsDialog)
            textThree.setOnClickListener(this@FileDetailsDialog)
            textFour.setOnClickListener(this@FileDetailsDialog)

            headerBinding.apply {
                iconImage.setImageResource(
                    when (fileType) {
                        DocType.EXCEL -> R.drawable.gg
                        DocType.PPT -> R.drawable.fp
                        DocType.WORD -> R.drawable.gf
                        else -> R.drawable.fo
                    }
                )
                nameText.text = fileName
                val context = view.context
                // The pattern follows the device clock setting: MM/dd/yyyy HH:mm on a 24-hour
                // device and MM/dd/yyyy hh:mm a otherwise. lastModified is read as milliseconds
                // since the epoch.
                dateText.text = SimpleDateFormat(
                    "MM/dd/yyyy ${if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"}",
                    context.resources.configuration.locale
                ).format(lastModified)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructor values are not stored in the saved state, so a restored instance would have
        // no listener and empty content.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            listener?.onClick(dialog, it.id)
        }
    }
}
