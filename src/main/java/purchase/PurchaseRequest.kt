package purchase

import android.app.Activity

/** One purchase: the product, the activity Play's screen opens over, the buyer and who hears the outcome. */
class PurchaseRequest(builder: Builder) {
    val product: ProductInfo? = builder.product
    val activity: Activity? = builder.activity
    val userId: Long = builder.userId
    val deviceId: String? = builder.deviceId
    val listener: PurchaseListener? = builder.listener

    class Builder {
        var product: ProductInfo? = null
        var activity: Activity? = null
        var userId: Long = 0L
        var deviceId: String? = null
        var listener: PurchaseListener? = null
    }
}
