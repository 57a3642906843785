package helper

import android.content.Context
import billing.BillingManager

/** Sets up billing, and the callbacks of a purchase as the subscription screen hears them. */
object BillingHelper {

    @JvmStatic
    fun init(context: Context) {
        BillingManager.instance.init(context)
    }

    interface PurchaseCallback {
        fun onPurchaseStart()

        fun onPurchaseResult(isTrialPeriod: Boolean)

        fun onPurchaseFailed(responseCode: Int, debugMessageCode: Int)
    }
}
