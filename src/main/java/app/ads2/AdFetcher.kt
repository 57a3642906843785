package app.ads2

import admodel.AdInfo2
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.LongSparseArray
import core.AppContextProvider
import core.ServerConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The bid round of a load: asks the bid server (POST dbid) for a bid on every bidding slot, with
 * the network's bidder token, and prices those slots by their bids. A bidding slot without a bid
 * (or when the server can't be reached) leaves the waterfall.
 *
 * Request entries (BidRequest.Bid): c2t0 network, t6h6 unit id, hatm bidder
 * token, aw1y format, kfg3 slot id; the answer's items come back under the slot id (kfg3) with the
 * bid (BidResponse.bid: ag8h price, e2yj payload for the network, and the notice URLs).
 */
object AdFetcher {

    suspend fun fetchAds(slots: MutableList<AdInfo2>) {
        val bidders = slots.filter { it.bidding }
        if (bidders.isEmpty()) return
        val bySlot = LongSparseArray<AdInfo2>()
        val bids = ArrayList<BidRequest.Bid>()
        for (slot in bidders) {
            val token = AdLoaderCore.wrapperFor(slot.adType)?.token ?: continue
            bySlot.put(slot.id, slot)
            bids.add(BidRequest.Bid().apply {
                setNetwork(slot.adType)
                setAdUnitId(slot.adUnitId)
                setBidderToken(token)
                setFormat(slot.format)
                setSlotId(slot.id)
            })
        }
        val priced = HashSet<AdInfo2>()
        if (bids.isNotEmpty()) {
            try {
                val body = BidRequest()
                body.setMetadata(meta(bidders[0].format))
                body.setBids(bids)
                val response = withContext(Dispatchers.IO) {
                    AdConfigHolder.baseUrl = ServerConfig.baseUrl() + "/"
                    val api = ApiService.ServiceFactory.create()
                    api.fetchDbId(body)
                }
                response?.data?.items?.forEach { item ->
                    val slot = bySlot.get(item.expiryTime) ?: return@forEach
                    val bid = item.settings?.bid ?: return@forEach
                    val bidder = AdLoaderCore.wrapperFor(slot.adType) ?: return@forEach
                    slot.price = bid.revenue
                    // the payload travels as the bid result's "currency" (SessionCallback hands it on)
                    slot.adInfo = AdInfo(bid.revenue, bid.payload, null)
                    slot.bidInfo = AdBidInfo(BidderHandle(bidder, bid))
                    priced.add(slot)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        slots.removeAll { it.bidding && it !in priced }
    }

    /** The device block of a bid request. */
    private fun meta(format: Int): BidRequest.BidMeta {
        val context: Context? = AppContextProvider.getContext()
        return BidRequest.BidMeta().apply {
            setDeviceModel(Build.MODEL)
            setAdUnitId(AdConfigHolder.adUnit)
            setAdType(format)
            setSdkInt(Build.VERSION.SDK_INT)
            setOsVersion(Build.VERSION.RELEASE)
            setAppVersion(DeviceInfo.getVersionName(context))
            setPackageName(context?.packageName ?: "")
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            setNetworkOperator(tm?.networkOperator ?: "")
        }
    }
}
