package helper

import billing.BillingManager
import billing.BillingTask
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Asks Play for the subscriptions' details (prices) and hands them to the listener; the details
 * are kept for the purchase. Two queries for the same products are the same task.
 */
class SkuDetailsCallbackAdapter(
    private val skuList: List<String>,
    private val listener: SkuDetailsResponseListener
) : BillingTask {

    override fun run(client: BillingClient) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
        client.querySkuDetailsAsync(params) { result, list ->
            list?.forEach { BillingManager.instance.skuDetails[it.sku] = it }
            listener.onSkuDetailsResponse(result, list)
        }
    }

    override fun equals(other: Any?): Boolean = other is SkuDetailsCallbackAdapter && other.skuList == skuList

    override fun hashCode(): Int = skuList.hashCode()
}
