/*
 * Inflates the subclass's binding in onCreateView, keeps it in binding, and calls bindView once
 * the view exists, so subclasses wire their listeners there. onStart sizes the window each time
 * the dialog starts. The one-argument show tags the fragment with its class name.
 */
package app.listener

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's dialogs: the content comes from createView() and is wired in bindView().
 * A dismiss is reported to the listener, or to the host activity when it is a DialogListener.
 */
abstract class ListenerBindingDialog(private val dialogListener: DialogListener? = null) : DialogFragment() {
    var binding: ViewBinding? = null

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding

    abstract fun bindView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val created = createView(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 85% of the screen (918 pixels on a 1080-pixel-wide display), and height
            // follows the content. The transparent drawable replaces the window's default
            // background.
            setLayout((resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Two dialogs of the same class share this tag.
        show(fragmentManager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // An explicit listener takes precedence, and the activity is asked only when none was
        // given. Nothing is reported when neither exists.
        super.onDismiss(dialog)
        (dialogListener ?: activity as? DialogListener)?.onDismiss()
    }
}
