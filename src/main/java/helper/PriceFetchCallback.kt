package helper

/** The backend's plans, or null when they could not be had. */
fun interface PriceFetchCallback {
    fun onPrices(list: List<ProductPrice>?)
}
