package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.listener.DialogListener
import app.listener.ListenerBindingDialog
import app.ui.bindings.DialogButtonsBinding
import com.tallator.free.viewer.documentreader.R

/**
 * Explains why the app asks for access to all files, before the system page opens. "Allow" is
 * reported to the host activity as DialogInterface.BUTTON_POSITIVE, "Later" as BUTTON_NEUTRAL.
 */
class RationaleDialog : ListenerBindingDialog(null), View.OnClickListener {

    /** The layout and binding are MessageDialog's (cm: title, message, two buttons). */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding =
        MessageDialog().createView(inflater, container, attachToParent)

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
