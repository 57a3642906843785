package billing

import com.android.billingclient.api.BillingClient

/** Work for the billing client, run once it is connected. */
fun interface BillingTask {
    fun run(client: BillingClient)
}
