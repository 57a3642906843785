package helper

/**
 * A plan the backend offers: its product id and period (2 week, 3 month, 6 year), with the price
 * Play gives for it once queried.
 */
class ProductPrice(private val productId: String?, private val periodType: Int) {
    var price: String = ""
    var freeTrial: Boolean = false

    fun productId(): String? = productId

    fun periodType(): Int = periodType
}
