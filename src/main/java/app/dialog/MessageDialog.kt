/*
 * Shows a dialog with a title, a message and two buttons, and reports which button was tapped to a
 * DialogListener. createView gathers the buttons and texts into a DialogButtonsBinding. bindView
 * fills the texts from the constructor and sets this dialog as the click listener on both buttons,
 * and onClick forwards the tapped button's id. A dialog restored from saved state or created
 * without a listener dismisses itself in onCreate.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.listener.ListenerBindingDialog
import app.listener.DialogListener
import app.ui.bindings.DialogButtonsBinding
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R

class MessageDialog(
    private val title: String = "",
    private val message: String = "",
    private val listener: DialogListener? = null
) : ListenerBindingDialog(listener), View.OnClickListener {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cm, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // missingId is advanced before each lookup, so a failure reports the resource name of the
        // first child that is absent.
        var missingId = R.id.cu
        val firstButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.cu)
        if (firstButton != null) {
            missingId = R.id.da
            val secondButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.da)
            if (secondButton != null) {
                missingId = R.id.tc
                val firstText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tc)
                if (firstText != null) {
                    missingId = R.id.td
                    val secondText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.td)
                    if (secondText != null) {
                        return DialogButtonsBinding(view as LinearLayout, firstButton, secondButton, firstText, secondText)
                    }
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindView(view: View) {
        (binding as? DialogButtonsBinding)?.apply {
            secondText.text = title
            firstText.text = message

            // Both buttons share one listener, so the receiver tells them apart by id, R.id.da or
            // R.id.cu.
            secondButton.setOnClickListener(this@MessageDialog)
            firstButton.setOnClickListener(this@MessageDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructor arguments are not part of the saved state, so after recreation the title,
        // message and listener would all be the defaults.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            listener?.onFragmentEvent(this, it.id)
        }
    }
}
