package purchase

/** The product to buy: its type ("subs" or "inapp") and id. */
class ProductInfo(val type: String) {
    var productId: String? = null
}
