package billing

import purchase.PurchaseRequest

/** Launches the purchase flow of a request (posted to the main thread). */
class LaunchPurchaseRunnable(private val manager: BillingManager, private val request: PurchaseRequest) : Runnable {
    override fun run() {
        manager.launch(request)
    }
}
