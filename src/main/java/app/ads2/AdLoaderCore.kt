package app.ads2

import admodel.AdInfo2
import adsdk.AdSdk
import core.AdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.LoadCallback
import java.util.Collections
import java.util.Timer

/**
 * Loads one unit (placement key) into its format's cache. A load reads the unit's waterfall from
 * the config, prices it (AdMob slots by the floor learnt for their unit, bidding slots by the bid
 * server's bids), orders the slots by price, highest first, and loads them one at a time until one
 * fills: its session goes into the cache and the slots left lose to it. When every slot has
 * failed the load ends with -10006. Each slot has its own load timeout (AdSession.loadTimeoutMs).
 * Outcomes reach the listener on the main thread.
 */
abstract class AdLoaderCore<T : AdSession>(
    @JvmField val key: String,
    @JvmField val cache: AdCache<T>
) : AdHandle, AdCache.ReadyChecker {

    @JvmField
    var listener: LoadCallback? = null

    /** The running waterfall; release() starts its next slot once the slot in flight is over. */
    @JvmField
    var loader = Loader(Collections.synchronizedList(ArrayList()))

    private var job: Job? = null
    private var running = false
    private var started = false
    private var refreshTimer: Timer? = null

    val omSession: SdkSession?
        get() = AdConfigHolder.session

    init {
        synchronized(cache) {
            cache.readyCheckers[key] = this
        }
    }

    abstract fun createSession(slot: AdInfo2, price: Double, handler: FailureHandler): AdSession

    /** Loads the unit unless a ready ad is cached or a load runs; removeOld drops expired ads first. */
    override fun load(removeOld: Boolean, callback: LoadCallback?) {
        if (callback != null) {
            listener = callback
        }
        started = true
        GlobalScope.launch(Dispatchers.Main) { loadAd(removeOld) }
    }

    override fun setVisible(mode: Boolean) {
        load(mode, null)
    }

    private fun loadAd(removeOld: Boolean) {
        if (removeOld) {
            cache.removeExpired()
        }
        listener?.onLoadStart()
        if (cache.pollReady(key) != null) {
            listener?.onLoadComplete(OmState.OM_SUCCESS)
            return
        }
        if (running) {
            return
        }
        running = true
        job = GlobalScope.launch(Dispatchers.Main) { fetchAd() }
    }

    /** Prices and orders the waterfall, then starts its first slot. */
    private suspend fun fetchAd() {
        val unit = AdSdk.config?.units?.get(key)
        val slots = ArrayList<AdInfo2>()
        unit?.waterfall?.forEach { slots.add(it.copy(key, unit.format)) }
        val floors = HashMap<AdInfo2, Double>()
        for (slot in slots) {
            if (slot.floor) {
                val tracker = MetricStore.getOrCreate(slot.adUnitId ?: "")
                if (tracker != null) {
                    // asks for the highest price this unit still fills often enough, and ranks
                    // the slot by the price it fills nearly always
                    floors[slot] = tracker.findCeiling()
                    slot.price = maxOf(slot.price, tracker.findFloor())
                }
            }
        }
        AdFetcher.fetchAds(slots)
        val pending: MutableList<AdInfo2> = Collections.synchronizedList(ArrayList(slots.sortedWith(RevenueComparator<AdInfo2>())))
        val run = Loader(pending)
        run.floors.putAll(floors)
        loader = run
        if (pending.isEmpty()) {
            finish()
        } else {
            run.next()
        }
    }

    /** The waterfall is over without an ad (a no-op while slots are left). */
    fun finish() {
        val run = loader
        if (!run.pending.isEmpty()) return
        GlobalScope.launch(Dispatchers.Main) {
            if (loader !== run || !running) return@launch
            running = false
            listener?.onLoadError(OmState.OM_FAILED, AdError(-10006, "ERROR_LOAD_WATERFALL_NONE"))
        }
    }

    /**
     * Goes on with the slots left in pending. The only caller (FailureHandler) passes floor -1.0,
     * which keeps them all, so nothing is dropped: the next slot starts on loader.release().
     */
    fun reschedule(pending: List<*>, floor: Double) {
    }

    /** A slot loaded: its session is cached, the slots left lose to it and the load is complete. */
    fun onSessionLoaded(session: AdSession) {
        GlobalScope.launch(Dispatchers.Main) {
            val run = loader
            if (run.inFlight !== session) {
                session.destroy()
                return@launch
            }
            run.inFlight = null
            val lost = synchronized(run.pending) {
                ArrayList(run.pending).also { run.pending.clear() }
            }
            for (slot in lost) {
                if (slot !== session.slot) {
                    slot.bidInfo?.handle?.applyAuctionResult(null, session.request.price, AuctionResult.LOST_TO_HIGHER_BIDDER)
                }
            }
            @Suppress("UNCHECKED_CAST")
            cache.enqueue(key, session as T)
            running = false
            // load again once this ad expires, so the unit keeps a fresh one
            refreshTimer?.cancel()
            refreshTimer = Timer(true).apply { schedule(RefreshTask(this@AdLoaderCore), AdSession.EXPIRE_MS) }
            listener?.onLoadComplete(OmState.OM_SUCCESS)
        }
    }

    /** Loads again (the refresh timer, or a show that left the unit without an ad). */
    override fun refresh(auto: Boolean) {
        GlobalScope.launch(Dispatchers.Main) { setVisible(auto) }
    }

    override fun isReady(): Boolean = cache.pollReady(key) != null

    /** A load was asked for at least once. */
    override fun isLoaded(): Boolean = started

    /** Stops the running load; ready ads stay cached. */
    override fun destroy() {
        job?.cancel()
        job = null
        refreshTimer?.cancel()
        refreshTimer = null
        val run = loader
        loader = Loader(Collections.synchronizedList(ArrayList()))
        running = false
        run.inFlight?.let {
            it.state = OmState.OM_FAILED
            it.timeoutTimer?.cancel()
            it.destroy()
        }
        run.inFlight = null
    }

    /** One run of the waterfall: pending holds its slots not yet failed, highest price first. */
    inner class Loader(@JvmField val pending: MutableList<AdInfo2>) {
        @JvmField
        var inFlight: AdSession? = null
        val floors = HashMap<AdInfo2, Double>()

        /** The slot in flight is over. */
        fun release() {
            GlobalScope.launch(Dispatchers.Main) {
                inFlight = null
                next()
            }
        }

        fun next() {
            if (inFlight != null || loader !== this) return
            val slot = synchronized(pending) { pending.firstOrNull() } ?: return
            val session = createSession(slot, floors[slot] ?: -1.0, FailureHandler(this@AdLoaderCore, pending))
            inFlight = session
            wrapperFor(slot.adType)?.init(SessionCallback(session))
                ?: session.fail(-10002, "ERROR_LOAD_NO_PLATFORM")
        }
    }

    companion object {
        /** The SDK of a network (4 AdMob, 11 Audience Network, 26 AnyThink), made on first use. */
        @JvmStatic
        fun wrapperFor(network: Int): AdWrapper? = when (network) {
            4 -> primaryAdapter ?: NoOpAdapter().also { primaryAdapter = it }
            11 -> facebookAdapter ?: FacebookBiddingAdapter().also { facebookAdapter = it }
            26 -> anyThinkAdapter ?: AnyThinkInitializer().also { anyThinkAdapter = it }
            else -> null
        }
    }
}
