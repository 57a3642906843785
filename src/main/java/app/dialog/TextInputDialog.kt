/*
 * Asks the user for one line of text, which can be masked like a password, and hands the trimmed
 * result to an InputListener. createView gathers an icon, two buttons, the input field and three
 * labels into a SearchFormBinding. bindView fills the labels, opens the keyboard, sets masking or
 * the hint, attaches the text watcher and the editor-action listener, and wires the clicks.
 * onClick either toggles masking or clears the field when the icon is tapped, and otherwise
 * submits the input or shakes the field.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.listener.DialogListener
import app.listener.ListenerBindingDialog
import app.ui.bindings.SearchFormBinding
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R

class TextInputDialog(
    private val title: CharSequence = "",
    private val helperText: CharSequence? = null,
    private val masked: Boolean = false,
    private val hint: String? = null,
    private val initialText: String? = null,
    private val inputListener: InputListener? = null
) : ListenerBindingDialog(inputListener), View.OnClickListener {

    /**
     * True while the field uses the password variation and the icon shows R.drawable.ff. The icon
     * toggles it, but only when masked is true.
     */
    private var passwordVisible = true

    /**
     * Each lookup first records its id in missingId, so an absent child makes the exception carry
     * the resource name of the first one not found.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.cq, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        var missingId = R.id.cq
        val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.cq)
        if (iconImage != null) {
            missingId = R.id.d6
            val buttonTwo = ViewBindings.findChildViewById<MaterialButton>(view, R.id.d6)
            if (buttonTwo != null) {
                missingId = R.id.d7
                val buttonOne = ViewBindings.findChildViewById<MaterialButton>(view, R.id.d7)
                if (buttonOne != null) {
                    missingId = R.id.gm
                    val inputField = ViewBindings.findChildViewById<EditText>(view, R.id.gm)
                    if (inputField != null) {
                        missingId = R.id.tt
                        val labelOne = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tt)
                        if (labelOne != null) {
                            missingId = R.id.tu
                            val labelTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tu)
                            if (labelTwo != null) {
                                missingId = R.id.tv
                                val labelThree = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv)
                                if (labelThree != null) {
                                    return SearchFormBinding(
                                        view as LinearLayout, iconImage, buttonTwo, buttonOne, inputField,
                                        labelOne, labelTwo, labelThree
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindView(view: View) {
        (binding as? SearchFormBinding)?.apply {
            labelThree.text = title
            // A null or empty helper text hides labelOne entirely rather than leaving an empty
            // line.
            if (helperText.isNullOrEmpty()) {
                labelOne.visibility = View.GONE
            } else {
                labelOne.text = helperText
            }
            inputField.apply {
                // Focus is taken first because the keyboard request targets this field;
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                requestFocus()
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    this,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
            iconImage.apply {
                // In masked mode the hint is not applied. The + in the input type acts as a
                // bitwise or because the class and variation bits do not overlap: 0x01 + 0x80
                // gives 0x81.
                if (masked) {
                    setImageResource(R.drawable.ff)
                    inputField.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
                    passwordVisible = true
                } else {
                    setImageResource(R.drawable.f_)
                    inputField.hint = hint
                }
            }

            inputField.addTextChangedListener(InputTextWatcher(this, this@TextInputDialog))
            inputField.setOnEditorActionListener(
                InputEditorActionListener(
                    this,
                    this@TextInputDialog,
                    view
                )
            )
            if (!initialText.isNullOrEmpty()) {
                inputField.setText(initialText)
                inputField.let {
                    // The caret is placed after the last character, so typing continues the preset
                    // text.
                    if (it.length() > 0) it.setSelection(it.length())
                }
            }

            iconImage.setOnClickListener(this@TextInputDialog)
            buttonOne.setOnClickListener(this@TextInputDialog)
            buttonTwo.setOnClickListener(this@TextInputDialog)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // When masked is false, the icon acts as a clear button: it empties the field and
                // clears the error label through setError(null).
                R.id.cq -> {
                    if (masked) {
                        // Toggle between hidden and visible password input, keeping the cursor position
                        passwordVisible = !passwordVisible
                        (binding as? SearchFormBinding)?.apply {
                            iconImage.setImageResource(if (passwordVisible) R.drawable.ff else R.drawable.gb)
                            val selection = inputField.selectionStart
                            // Toggling swaps between the password variation 0x80 and the
                            // visible-password variation 0x90 on top of the text class 0x01, and
                            // the icon switches between R.drawable.ff and R.drawable.gb.
                            inputField.inputType = InputType.TYPE_CLASS_TEXT + if (passwordVisible) {
                                InputType.TYPE_TEXT_VARIATION_PASSWORD
                            } else {
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            }
                            inputField.setSelection(selection)
                        }
                    } else {
                        (binding as? SearchFormBinding)?.inputField?.setText(null)
                        setError(null)
                    }
                }

                else -> {
                    // Any other clicked view, which here means buttonOne (R.id.d7) or buttonTwo
                    // (R.id.d6), uses the trimmed input; for example, "  abc " becomes "abc".
                    val input = ((binding as? SearchFormBinding)?.inputField?.text)?.trim().toString()
                    // Only R.id.d7 requires text: a blank or whitespace-only input shakes the
                    // field instead of reaching the listener. R.id.d6 always submits, even an
                    // empty string.
                    if (it.id == R.id.d7 && input.isEmpty()) {
                        (binding as? SearchFormBinding)?.inputField?.let { shake(it) }
                    } else {
                        inputListener?.onInputSubmitted(this, it.id, input)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constructor values are not part of the saved state, so a restored instance would lack
        // its listener and texts; it dismisses itself instead.
        if (savedInstanceState != null || inputListener == null) {
            dismiss()
        }
    }

    /**
     * Writes the error to labelTwo; passing null clears it, as the icon's clear action does.
     */
    fun setError(error: String?) {
        (binding as? SearchFormBinding)?.labelTwo?.text = error
    }

    interface InputListener : DialogListener {
        /**
         * Receives the dialog itself, the id of the clicked button and the trimmed text, so the
         * listener can call setError on the dialog.
         */
        fun onInputSubmitted(dialog: TextInputDialog, id: Int, input: String)
    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun shake(editText: EditText) {
            val animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.repeatCount = 3
            animation.duration = 75
            animation.repeatMode = Animation.REVERSE
            animation.interpolator = LinearInterpolator()
            editText.startAnimation(animation)
        }
    }
}
