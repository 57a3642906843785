/*
 * Starts loading an ad session. It marks the session pending and fails at once with -10001 when no
 * network is available. Otherwise it builds an extras map from the slot's currency and the bid
 * price and hands it to the session. If the session is still pending after parseExtras, a fresh
 * one-shot Timer runs TimeoutTask after loadTimeoutMs. onError cancels that timer and reports
 * -10002 to the failure handler.
 */
package app.ads2

import android.content.Context
import android.net.ConnectivityManager
import core.AppContextProvider
import java.util.Timer

class SessionCallback(val session: AdSession) : AdController {
    override fun start() {
        session.state = OmState.OM_PENDING
        val context = AppContextProvider.getContext()

        val isNetOK = if (context != null) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null active network counts as no network, as does any exception thrown by the
                // lookup.
                cm.activeNetworkInfo?.isAvailable ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false
        if (!isNetOK) {
            val code = -10001
            val msg = "ERROR_NO_NETWORK"
            session.fail(code, msg); return
        }

        val extras = hashMapOf("jNNiZNcT" to "", "B9pez_00T" to "")
        extras["LMU3Ivso"] = ""
        val slot = session.slot
        if (slot != null) {
            val adInfo = slot.adInfo
            if (adInfo != null) {
                val cur = adInfo.currency
                if (cur != null) {
                    extras["jNNiZNcT"] = cur
                }
            }
        }
        val p = session.bidPrice
        if (p > 0.0) {
            // The price is scaled by 100 and rounded up, so 1.234 becomes 123.4 and then "124".
            // The next key keeps the unscaled double as text.
            extras["B9pez_00T"] = java.math.BigDecimal.valueOf(p).movePointRight(2).setScale(0, java.math.RoundingMode.CEILING).toInt().toString()
            extras["LMU3Ivso"] = p.toString()
        }
        session.parseExtras(extras)
        if (session.state == OmState.OM_PENDING) {
            // Cancelling any earlier timer first stops a repeated start from leaving two timeouts
            // running.
            session.timeoutTimer?.cancel()
            session.timeoutTimer = null
            session.timeoutTimer = Timer()
            session.timeoutTimer?.schedule(TimeoutTask(session), session.loadTimeoutMs.toLong())
        }
    }

    override fun onError(error: String?) {
        session.timeoutTimer?.cancel()
        session.timeoutTimer = null
        session.state = OmState.OM_FAILED
        session.failureHandler?.handleFailure(session, session.request, -10002, error)
    }
}
