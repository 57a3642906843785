package dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tallator.free.viewer.documentreader.R

/**
 * A dialog with a spinner, shown while a job runs. Its buttons show only when their listener is
 * given; autoDismiss closes it after a button. Back counts as cancel.
 */
class ProgressSheetDialog(
    private val title: String = "",
    private val message: String = "",
    private val autoDismiss: Boolean = true,
    private val onConfirm: Listener? = null,
    private val onCancel: Listener? = null
) : DialogFragment() {

    fun interface Listener {
        fun onAction(dialog: ProgressSheetDialog)
    }

    private var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has lost its listeners, so it is closed at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tools_progress_sheet, container, false)
        view.findViewById<TextView>(R.id.progress_title).text = title
        messageView = view.findViewById<TextView>(R.id.progress_message).apply { text = message }
        bindButton(view.findViewById(R.id.progress_cancel), onCancel)
        bindButton(view.findViewById(R.id.progress_confirm), onConfirm)
        return view
    }

    private fun bindButton(button: View, listener: Listener?) {
        button.visibility = if (listener == null) View.GONE else View.VISIBLE
        button.setOnClickListener {
            listener?.onAction(this)
            if (autoDismiss) dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.onAction(this)
    }

    fun updateMessage(text: String?) {
        messageView?.text = text
    }

    fun showSheet(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }
}
