package com.tallator.free.viewer.ui.other.subscription

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import helper.ProductPrice

/**
 * Puts Play's prices on the backend's plans: each priced plan shows its price and is picked by a
 * tap; the yearly plan (else the first priced one) starts selected. Without prices the loading
 * overlay goes and nothing can be bought.
 */
class PriceCallback(private val activity: SubscriptionActivity, private val skuList: List<ProductPrice>) :
    SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val model = activity.viewModel()
        val priced = ArrayList<ProductPrice>()
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (plan in skuList) {
                val details = list.firstOrNull { it.sku == plan.productId() } ?: continue
                plan.price = details.price
                plan.freeTrial = details.freeTrialPeriod.isNotEmpty()
                val view = activity.getPlanView(plan.periodType()) ?: continue
                view.price.text = details.price
                view.root.setOnClickListener { select(plan) }
                priced.add(plan)
            }
        }
        model.loading.value = false
        if (priced.isNotEmpty()) {
            model.priceLoaded = true
            select(priced.firstOrNull { it.periodType() == 6 } ?: priced.first())
        }
    }

    private fun select(plan: ProductPrice) {
        for (period in intArrayOf(2, 3, 6)) {
            activity.getPlanView(period)?.root?.isSelected = period == plan.periodType()
        }
        activity.viewModel().selectPlan(plan)
    }
}
