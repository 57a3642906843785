package dialogs

import androidx.fragment.app.DialogFragment
import app.dialog.TextInputDialog
import app.listener.DialogListener
import com.tallator.free.viewer.documentreader.R

/** The OK button (d7) of a name dialog hands on the name; either button closes the dialog. */
class NameInputListener(private val onName: (String) -> Unit) : TextInputDialog.InputListener, DialogListener {
    override fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String) {
        dialog.dismiss()
        if (id == R.id.d7) onName(input)
    }

    override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {}

    override fun onDismiss() {}
}
