/*
 * Shows a failed-subscription notice built only from its arguments bundle, so the description and
 * event name survive the dialog being recreated. newInstance writes both strings and sets
 * cancelability. bindView puts the description into the text and lets OK dismiss. onCreate reports
 * the event.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.docs2.ReportStats
import app.listener.ListenerBindingDialog
import binding.SubscriptionFailDialogBinding

/**
 * Says the subscription did not go through, with the plan it was for. Its event name is reported
 * when it shows; cancelable says whether back or a tap outside closes it.
 */
class SubscriptionFailDialog : ListenerBindingDialog() {

    companion object {
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_EVENT = "event"

        @JvmStatic
        fun newInstance(description: String, eventName: String, cancelable: Boolean): SubscriptionFailDialog =
            SubscriptionFailDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_DESCRIPTION, description)
                    putString(KEY_EVENT, eventName)
                }
                isCancelable = cancelable
            }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding =
        SubscriptionFailDialogBinding.inflate(inflater, container, attachToParent)

    override fun bindView(view: View) {
        (binding as? SubscriptionFailDialogBinding)?.apply {
            // With no description argument, the text is set to null and shows as empty.
            descriptionText.text = arguments?.getString(KEY_DESCRIPTION)
            okButton.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated dialog has saved state, so the event is reported once, on first
        // creation, and not again after a rotation.
        if (savedInstanceState == null) {
            arguments?.getString(KEY_EVENT)?.let { ReportStats.reportEvent(it, null) }
        }
    }
}
