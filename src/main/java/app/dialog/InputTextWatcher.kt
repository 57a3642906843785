package app.dialog

import android.text.Editable
import android.text.TextWatcher
import app.ui.bindings.SearchFormBinding

/** Clears a shown error as soon as the user edits the text again. */
class InputTextWatcher(private val binding: SearchFormBinding, private val dialog: TextInputDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!binding.labelTwo.text.isNullOrEmpty()) {
            dialog.setError(null)
        }
    }
}
