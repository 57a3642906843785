/*
 * Shows a confirmation dialog with a title, a message and one action button, and reports taps on
 * that button to a DialogListener. createView inflates the layout and gathers its children into an
 * ActionPairBinding, bindView fills them from the constructor values, and onClick forwards the
 * tapped view's id. onCreate dismisses the dialog when it is recreated from saved state or has no
 * listener.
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
import app.listener.DialogListener
import app.listener.ListenerBindingDialog
import app.ui.bindings.ActionPairBinding
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R

class ConfirmDialog(
    private val title: String = "",
    private val message: String = "",
    private val listener: DialogListener? = null
) : ListenerBindingDialog(listener), View.OnClickListener {

    /**
     * Each required child is looked up in turn, and missingId is updated before each lookup, so a
     * failed lookup names the first child not found by its full resource name.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cr, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        var missingId = R.id.d8
        val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.d8)
        if (actionButton != null) {
            missingId = R.id.u4
            val textOne = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u4)
            if (textOne != null) {
                missingId = R.id.u5
                val textTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.u5)
                if (textTwo != null) {
                    return ActionPairBinding(view as LinearLayout, actionButton, textOne, textTwo)
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindView(view: View) {
        (binding as? ActionPairBinding)?.apply {
            textTwo.text = title
            textOne.text = message

            actionButton.setOnClickListener(this@ConfirmDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructor values are not kept in the saved state, so a recreated instance would have
        // empty texts and no listener; dismissing keeps it from showing in that state.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        // Only actionButton gets this click listener, so the id passed on is R.id.d8.
        v?.let {
            listener?.onFragmentEvent(this, it.id)
        }
    }
}
