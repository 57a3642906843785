/*
 * Posts an empty JSON body to the products endpoint and maps each list entry to a ProductPrice.
 * When data or its list is missing, the callback receives null.
 */
package helper

import ad.BackendTask
import com.google.gson.JsonObject

/** Loads the subscription plans from the backend (POST /pay/products: data.list of {product_id, period_type}). */
object PriceLoader {

    @JvmStatic
    fun load(callback: PriceFetchCallback, withToken: Boolean) {
        ad.PriceLoader.launch(object : BackendTask("/pay/products") {
            override fun body(): String = "{}"

            override fun onResult(data: JsonObject?) {
                val list = data?.getAsJsonArray("list")?.map {
                    val item = it.asJsonObject
                    // A missing period_type becomes 0; a missing product_id stays null.
                    ProductPrice(item.get("product_id")?.asString, item.get("period_type")?.asInt ?: 0)
                }
                callback.onPrices(list)
            }
        }, withToken)
    }
}
