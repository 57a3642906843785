/*
 * Forwards each purchase event one-to-one to the wrapped callback, so a
 * BillingHelper.PurchaseCallback can listen where a PurchaseListener is expected. Success becomes
 * onPurchaseResult with the trial flag.
 */
package helper

import purchase.PurchaseListener

/** Hands a purchase's outcome to a BillingHelper.PurchaseCallback. */
class PurchaseCallbackAdapter(private val callback: BillingHelper.PurchaseCallback) : PurchaseListener {
    override fun onPurchaseStart() {
        callback.onPurchaseStart()
    }

    override fun onPurchaseSuccess(trial: Boolean) {
        callback.onPurchaseResult(trial)
    }

    override fun onPurchaseFailed(responseCode: Int, debugMessageCode: Int) {
        callback.onPurchaseFailed(responseCode, debugMessageCode)
    }
}
