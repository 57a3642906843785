package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.listener.ListenerBindingDialog
import databinding.DialogConfirmBinding
import listener.DialogClickListener

/**
 * A title, a message and two buttons: cancel and the confirm button (R.id.f7), whose text and
 * colour can be given. Every tap goes to the listener with the button's id.
 */
class ConfirmDialog(
    private val title: String = "",
    private val message: String = "",
    private val listener: DialogClickListener? = null,
    private val secondButtonText: String? = null,
    private val secondButtonTextColor: Int = 0
) : ListenerBindingDialog(), View.OnClickListener {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding =
        DialogConfirmBinding.inflate(inflater, container, attachToParent)

    override fun bindView(view: View) {
        (binding as? DialogConfirmBinding)?.apply {
            titleText.text = title
            messageText.text = message
            if (secondButtonText != null) {
                confirmButton.text = secondButtonText
            }
            if (secondButtonTextColor != 0) {
                confirmButton.setTextColor(secondButtonTextColor)
            }
            cancelButton.setOnClickListener(this@ConfirmDialog)
            confirmButton.setOnClickListener(this@ConfirmDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has lost its listener, so it closes at once.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager)
    }

    override fun onClick(v: View) {
        listener?.onButtonClick(this, v.id)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(this)
    }
}
