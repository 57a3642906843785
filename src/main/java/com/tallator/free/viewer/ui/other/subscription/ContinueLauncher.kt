package com.tallator.free.viewer.ui.other.subscription

import app.eventbus.EventBus
import dialog.RetainDialog
import event.RetainEvent

/** The retain dialog's continue: posts a RetainEvent, which the subscription screen turns into a purchase. */
class ContinueLauncher(private val activity: SubscriptionActivity) : RetainDialog.Listener {
    override fun onContinue() {
        if (!activity.isFinishing) {
            EventBus.get().post(RetainEvent("retain_dialog"))
        }
    }
}
