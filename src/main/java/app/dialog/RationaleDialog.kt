package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.listener.DialogListener
import app.listener.ListenerBindingDialog
import app.ui.bindings.DialogButtonsBinding
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R

/**
 * Explains why the app asks for access to all files, before the system page opens. "Allow" is
 * reported to the host activity as DialogInterface.BUTTON_POSITIVE, "Later" as BUTTON_NEUTRAL.
 */
class RationaleDialog : ListenerBindingDialog(null), View.OnClickListener {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cm, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        var missingId = R.id.cu
        val laterButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.cu)
        if (laterButton != null) {
            missingId = R.id.da
            val allowButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.da)
            if (allowButton != null) {
                missingId = R.id.tc
                val message = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tc)
                if (message != null) {
                    missingId = R.id.td
                    val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.td)
                    if (title != null) {
                        return DialogButtonsBinding(view as LinearLayout, laterButton, allowButton, message, title)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindView(view: View) {
        (binding as? DialogButtonsBinding)?.apply {
            secondText.setText(R.string.home_permission_title)
            firstText.setText(R.string.home_permission_message)
            firstButton.setText(R.string.home_permission_later)
            secondButton.setText(R.string.home_permission_allow)
            firstButton.setOnClickListener(this@RationaleDialog)
            secondButton.setOnClickListener(this@RationaleDialog)
        }
    }

    override fun onClick(v: View?) {
        val which = if (v?.id == R.id.da) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEUTRAL
        val host = activity as? DialogListener
        dismiss()
        host?.onFragmentEvent(this, which)
    }
}
