package listener

import androidx.fragment.app.DialogFragment

/** Taps on a dialog's buttons (by view id) and its dismissal. */
interface DialogClickListener {
    fun onButtonClick(fragment: DialogFragment, viewId: Int)

    fun onDismiss(fragment: DialogFragment)
}
