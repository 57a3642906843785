package app.dialog

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.bindings.SearchFormBinding
import com.tallator.free.viewer.documentreader.R

/** The keyboard's done key acts as the confirm button (d7) while the input field has focus. */
class InputEditorActionListener(
    private val binding: SearchFormBinding,
    private val dialog: TextInputDialog,
    private val view: View
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE || !binding.inputField.hasFocus()) return false
        dialog.onClick(view.findViewById(R.id.d7))
        return true
    }
}
