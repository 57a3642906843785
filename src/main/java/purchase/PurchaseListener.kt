package purchase

/** How a purchase goes: started, paid (trial = the product had a free trial), or failed with Play's code. */
interface PurchaseListener {
    fun onPurchaseStart()

    fun onPurchaseSuccess(trial: Boolean)

    fun onPurchaseFailed(responseCode: Int, debugMessageCode: Int)
}
