package paywall

import ad.BackendTask
import app.docs2.ApiClient
import app.viewmodel.AppViewModel
import billing.BillingManager
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import helper.ProductPrice
import androidx.lifecycle.MutableLiveData

/**
 * The subscription screen's state: the plans once priced (the selected one, planSelected with its
 * period), the loading overlay, the trial offer of the selected plan, the retain offer, and what
 * happened on the screen (price loaded, purchase completed, fail dialog shown).
 */
class SubscriptionViewModel : AppViewModel() {
    var source: String? = null
    val loading = MutableLiveData<Boolean>()
    var selectedPrice: ProductPrice? = null
    val planSelected = MutableLiveData<Int>()
    val offerVisible = MutableLiveData<Boolean>()
    val offerTitle = MutableLiveData<String>()
    val offerSubtitle = MutableLiveData<String>()
    val retainOffer = MutableLiveData<RetainOffer?>()
    var retainDialogShown = false
    var purchaseCompleted = false
    var priceLoaded = false

    /** The overlay shows until the plans are priced (PriceCallback). */
    fun loadPrices() {
        if (!priceLoaded) {
            loading.postValue(true)
        }
    }

    fun selectPlan(price: ProductPrice) {
        selectedPrice = price
        planSelected.value = price.periodType()
        offerVisible.value = price.freeTrial
        if (price.freeTrial) {
            val context = App.getContext()
            offerTitle.value = context.getString(R.string.sub_trial_title)
            offerSubtitle.value = context.getString(R.string.sub_trial_subtitle, price.price)
        }
    }

    /** Asks the backend for a retain offer (POST /pay/retain_offer); none when it has none or cannot answer. */
    fun loadRetainOffer() {
        try {
            ApiClient.getClient().newCall(ApiClient.buildRequest("/pay/retain_offer", "{}")).execute().use { response ->
                val data = BackendTask.dataOf(response.body?.string()) ?: return
                fun text(key: String) = data.get(key)?.asString ?: ""
                if (text("first_title").isNotEmpty()) {
                    retainOffer.postValue(RetainOffer(text("first_title"), text("first_price"), text("second_title"), text("second_price")))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Looks for a paid subscription of this Play user; one found makes the user VIP. */
    fun restorePurchases() {
        BillingManager.instance.restore { restored ->
            loading.postValue(false)
            if (restored) {
                purchaseCompleted = true
                showToast(R.string.sub_restored)
            } else {
                showToast(R.string.sub_nothing_to_restore)
            }
        }
    }

    fun showToast(resId: Int) {
        ToastUtils.showShort(resId)
    }
}
