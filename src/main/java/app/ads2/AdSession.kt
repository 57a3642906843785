package app.ads2

import admodel.AdInfo
import admodel.AdInfo2
import android.os.Handler
import android.os.Looper
import core.AdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listeners.AdShowListener
import java.util.Timer

/**
 * One load of one waterfall slot, and the show of what it loaded. A subclass per format picks the
 * network adapter for the slot (parseExtras) and releases it (destroy); the adapter's events reach
 * the session through a bridge (an AdCallback). The load ends once: loadSucceeded hands the session
 * to its unit's core, which caches it; fail hands it to the FailureHandler, which goes on with the
 * waterfall. Show events go to the show listener on the main thread.
 *
 * bidPrice is the price floor the slot is loaded with (AdMob reads it as its floor), -1 for none.
 */
abstract class AdSession(
    @JvmField val slot: AdInfo2?,
    @JvmField var bidPrice: Double,
    @JvmField val failureHandler: FailureHandler?
) {
    @JvmField
    val request: AdInfo = AdInfo(slot ?: AdInfo2(), slot?.price ?: 0.0)

    /** The show side's listener, set when the session is taken from the cache to be shown. */
    @JvmField
    var listener: AdShowListener? = null

    @JvmField
    @Volatile
    var state: OmState = OmState.OM_PENDING

    /** Fails the load with -10004 when the network has not answered in loadTimeoutMs. */
    @JvmField
    var timeoutTimer: Timer? = null

    @JvmField
    var loadTimeoutMs: Int = if (slot != null && slot.timeoutMs > 0) slot.timeoutMs else LOAD_TIMEOUT_MS

    /** Fails the show with -20013 when no impression has come showTimeout after the show call. */
    @JvmField
    var expiryTimer: Timer? = null

    @JvmField
    var showTimeout: Long = SHOW_TIMEOUT_MS

    @JvmField
    var loadedAt = 0L

    private var impressed = false
    private var showEnded = false
    private var bidSettled = false

    abstract fun parseExtras(extras: java.util.HashMap<*, *>)

    abstract fun destroy()

    /** The network loaded the ad: the core caches this session and ends the waterfall. */
    fun loadSucceeded() {
        synchronized(this) {
            if (state != OmState.OM_PENDING) return
            state = OmState.OM_SUCCESS
        }
        timeoutTimer?.cancel()
        timeoutTimer = null
        loadedAt = System.currentTimeMillis()
        // a load at a learnt floor counts for that floor
        if (slot != null && slot.floor && bidPrice > 1.0E-9) {
            MetricStore.addWin(bidPrice, slot.adUnitId ?: "")
        }
        failureHandler?.core?.onSessionLoaded(this)
    }

    /**
     * The load failed: the waterfall goes on with the next slot. A failure told off the main thread
     * (the load timeout) settles the state at once and releases the network's ad on the main thread.
     */
    fun fail(code: Int, message: String?) {
        synchronized(this) {
            if (state != OmState.OM_PENDING) return
            state = OmState.OM_FAILED
        }
        timeoutTimer?.cancel()
        timeoutTimer = null
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { failed(code, message) }
        } else {
            failed(code, message)
        }
    }

    private fun failed(code: Int, message: String?) {
        destroy()
        failureHandler?.handleFailure(this, request, code, message)
    }

    fun loadFailed(code: Int, message: String?) = fail(code, message)

    /** The show failed; told to the listener once. */
    fun reportError(code: Int, message: String?) {
        if (showEnded) return
        showEnded = true
        cancelExpiry()
        GlobalScope.launch(Dispatchers.Main) { listener?.onAdShowFailed(AdError(code, message)) }
    }

    fun showFailed(code: Int, message: String?) = reportError(code, message)

    fun onShowError(code: Int, message: String?) = reportError(code, message)

    fun failShow(code: Int, message: String?) = reportError(code, message)

    fun notifyShowError(code: Int, message: String?) = reportError(code, message)

    /**
     * The network counted an impression: a won bid is settled (win and billing notices), and the impression told.
     * Audience Network reports no revenue of its own, so its won bid's price is handed on as the revenue.
     */
    fun resolveBidding() {
        if (!bidSettled) {
            bidSettled = true
            slot?.bidInfo?.handle?.let {
                it.applyAuctionResult(request, request.price, AuctionResult.WON)
                if (request.type == 11) applyBidResponse(PriceInfo(11, request.price))
            }
        }
        succeed()
    }

    /** The ad is on screen: the show timeout ends and the listener hears the impression, once. */
    fun succeed() {
        if (impressed) return
        impressed = true
        cancelExpiry()
        GlobalScope.launch(Dispatchers.Main) { listener?.onAdImpression(request) }
    }

    fun impression() = succeed()

    fun setBidPrice(price: Double) {
        bidPrice = price
    }

    /** The user tapped the ad. */
    fun notifyExpired() {
        GlobalScope.launch(Dispatchers.Main) { listener?.onAdClick() }
    }

    fun clicked() = notifyExpired()

    /** The full-screen ad was closed. */
    fun notifyLoaded() {
        showEnded = true
        cancelExpiry()
        GlobalScope.launch(Dispatchers.Main) { listener?.onAdClose() }
    }

    fun closed() = notifyLoaded()

    /** A rewarded ad played to its end. */
    fun notifyShown() {
        GlobalScope.launch(Dispatchers.Main) {
            listener?.onAdComplete()
            listener?.onAdReward()
        }
    }

    fun dismissed() = notifyShown()

    /** The network's revenue info for the impression: the serving network and what it earned. */
    fun applyBidResponse(info: PriceInfo) {
        request.network = info.priority
        request.price = info.amount
        GlobalScope.launch(Dispatchers.Main) { listener?.onAdRevenue(request, info.amount) }
    }

    fun revenueInfo(info: PriceInfo) = applyBidResponse(info)

    fun cancelExpiry() {
        expiryTimer?.cancel()
        expiryTimer = null
    }

    /** A loaded ad is kept for EXPIRE_MS; after that it is dropped from the cache. */
    fun checkExpired(): Boolean =
        state == OmState.OM_SUCCESS && System.currentTimeMillis() - loadedAt > EXPIRE_MS

    fun isExpired(): Boolean = checkExpired()

    companion object {
        const val LOAD_TIMEOUT_MS = 10_000
        const val SHOW_TIMEOUT_MS = 10_000L
        const val EXPIRE_MS = 3_600_000L
    }
}
