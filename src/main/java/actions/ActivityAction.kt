package actions

import android.app.Activity
import androidx.fragment.app.DialogFragment
import app.listener.DialogListener

/** A dialog button closes the dialog and runs action. */
class ActivityAction(private val activity: Activity, private val action: () -> Unit) : DialogListener {
    override fun onFragmentEvent(fragment: DialogFragment, eventType: Int) {
        fragment.dismiss()
        if (!activity.isFinishing) action()
    }

    override fun onDismiss() {}
}
