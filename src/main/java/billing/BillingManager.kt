/*
 * Keeps one Play Billing client, built by init and connected lazily by SkuQuery, and routes
 * billing work through it. Work submitted before the client is ready waits in pendingTasks and
 * runs in submission order when setup reports OK. A failed setup leaves that work queued for the
 * next connect. launch stores the request in current, and Play's answer arrives at
 * onPurchasesUpdated, which clears current. restore uses the same queue. Both a matching purchase
 * and a restored subscription pass through acknowledge, and VIP is granted only when it reports
 * success.
 */
package billing

import account.VipManager
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import purchase.PurchaseRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's side of Play Billing: one client, connected on demand (tasks wait in
 * connection.skuQuery.pendingTasks until it is), the products' details as queried, and the one
 * purchase under way. A purchase that comes back paid is acknowledged and makes the user VIP;
 * any other outcome reaches the request's listener as a failure.
 */
class BillingManager private constructor() : PurchasesUpdatedListener {

    /**
     * One manager for the whole process, so the client, the queue and the tracked request are
     * shared by every caller; Java reaches it as a static getInstance().
     */
    companion object {
        @JvmStatic
        val instance = BillingManager()
    }

    /** The app's user id, handed to Play as the purchase's account id. */
    var userId: Long = 0L

    val connection = Connection()

    @Volatile
    private var client: BillingClient? = null

    /** Product details by product id, as the last queries answered. */
    val skuDetails: MutableMap<String, SkuDetails> = ConcurrentHashMap()

    /**
     * The request whose purchase screen is open. launch sets it, and onPurchasesUpdated or a
     * failed launch clears it, so only one purchase is tracked and a second launch replaces the
     * first.
     */
    private var current: PurchaseRequest? = null

    /**
     * Builds the client once; the second null check inside the lock stops two threads from both
     * building one. The application context is kept so no activity is held by the client. Until
     * init runs, connect and execute do nothing and acknowledge answers false.
     */
    fun init(context: Context) {
        if (client == null) {
            synchronized(this) {
                if (client == null) {
                    client = BillingClient.newBuilder(context.applicationContext)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build()
                }
            }
        }
    }

    inner class Connection {
        val skuQuery = SkuQuery()
    }

    inner class SkuQuery : BillingClientStateListener {
        val pendingTasks: MutableList<BillingTask> = CopyOnWriteArrayList()
        /**
         * Set while startConnection is in flight so repeated submits start no second connection;
         * both setup callbacks reset it.
         */
        private var connecting = false

        val isConnected: Boolean
            get() = client?.isReady == true

        fun connect() {
            val c = client ?: return
            if (!c.isReady && !connecting) {
                connecting = true
                c.startConnection(this)
            }
        }

        /**
         * Runs the task at once; with no client the task is dropped, not queued.
         */
        fun execute(task: BillingTask) {
            client?.let { task.run(it) }
        }

        /** Runs the task now when connected, else once the connection is set up. */
        fun submit(task: BillingTask) {
            // connect comes first so the setup it starts will drain the queue below; a task that
            // finds the client already ready runs straight away.
            connect()
            if (isConnected) {
                execute(task)
            } else if (!pendingTasks.contains(task)) {
                pendingTasks.add(task)
            }
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            connecting = false
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Copies and clears before running, so tasks queued while these run are kept for a
                // later setup instead of being cleared with them.
                val tasks = ArrayList(pendingTasks)
                pendingTasks.clear()
                tasks.forEach { execute(it) }
            }
        }

        override fun onBillingServiceDisconnected() {
            connecting = false
        }
    }

    /** Opens Play's purchase screen for the request's product; its details must have been queried. */
    fun launch(request: PurchaseRequest) {
        val listener = request.listener
        val details = request.product?.productId?.let { skuDetails[it] }
        val c = client
        val activity = request.activity
        // Any missing piece (no client, not ready, product details not queried, no activity) fails
        // at once with SERVICE_UNAVAILABLE, before current is touched.
        if (c == null || !c.isReady || details == null || activity == null) {
            listener?.onPurchaseFailed(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, 0)
            return
        }
        // Stored before the flow starts because Play answers through onPurchasesUpdated, which
        // reads it.
        current = request
        listener?.onPurchaseStart()
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .setObfuscatedAccountId(request.userId.toString())
            .setObfuscatedProfileId(request.deviceId ?: "")
            .build()
        val result = c.launchBillingFlow(activity, params)
        // A flow that did not open is cleared and failed here with Play's own response code.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            current = null
            listener?.onPurchaseFailed(result.responseCode, 0)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Updates arriving with no launched request are ignored; clearing current first means one
        // update settles one request.
        val request = current ?: return
        current = null
        val listener = request.listener
        val productId = request.product?.productId
        // Only a purchase of the requested product in PURCHASED state counts; a pending one falls
        // to the failure branch.
        val purchase = purchases?.firstOrNull {
            it.skus.contains(productId) && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            listener?.onPurchaseFailed(result.responseCode, 0)
            return
        }
        // The success callback learns whether the product lists a free trial: a non-empty period
        // such as P3D gives true, an empty or missing one false.
        val trial = skuDetails[productId]?.freeTrialPeriod?.isNotEmpty() == true
        acknowledge(purchase) { acknowledged ->
            if (acknowledged) {
                VipManager.setVip(true)
                listener?.onPurchaseSuccess(trial)
            } else {
                // A failed acknowledgement reports ERROR, with Play's original code (OK at this
                // point) as the second value.
                listener?.onPurchaseFailed(BillingClient.BillingResponseCode.ERROR, result.responseCode)
            }
        }
    }

    /** Looks for a paid subscription of this Play user (restore); one found makes the user VIP. */
    fun restore(callback: (Boolean) -> Unit) {
        // Goes through the queue, so a restore called before connecting runs once setup succeeds.
        // Only subscriptions are searched and the first PURCHASED one decides; an error or no
        // owned purchase gives callback(false).
        connection.skuQuery.submit { c ->
            c.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                val owned = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (result.responseCode == BillingClient.BillingResponseCode.OK && owned != null) {
                    acknowledge(owned) { acknowledged ->
                        if (acknowledged) {
                            VipManager.setVip(true)
                        }
                        callback(acknowledged)
                    }
                } else {
                    callback(false)
                }
            }
        }
    }

    private fun acknowledge(purchase: Purchase, done: (Boolean) -> Unit) {
        val c = client
        // An already acknowledged purchase succeeds with no call, and no client gives false;
        // otherwise success is Play answering OK.
        if (purchase.isAcknowledged) {
            done(true)
        } else if (c == null) {
            done(false)
        } else {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            c.acknowledgePurchase(params) { ack -> done(ack.responseCode == BillingClient.BillingResponseCode.OK) }
        }
    }
}
