package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.listener.ListenerBindingDialog
import binding.RetainDialogBinding

/**
 * The retain offer: the offered plan (line one) against the regular one (line two). Continue
 * hands the offer to the listener; close just dismisses.
 */
class RetainDialog(
    private val firstLine: String = "",
    private val secondLine: String = "",
    private val listener: Listener? = null
) : ListenerBindingDialog() {

    fun interface Listener {
        fun onContinue()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding =
        RetainDialogBinding.inflate(inflater, container, attachToParent)

    override fun bindView(view: View) {
        (binding as? RetainDialogBinding)?.apply {
            firstText.text = firstLine
            secondText.text = secondLine
            continueButton.setOnClickListener {
                dismiss()
                listener?.onContinue()
            }
            closeButton.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has lost its listener, so it closes at once.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }
}
