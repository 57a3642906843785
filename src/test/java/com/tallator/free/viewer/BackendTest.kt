/*
 * Robolectric tests of the app's calls to LocalServer, which is started once for the class. The
 * first test clears the stored user token and launches TokenSaveJob for two push tokens, then
 * checks the server's login count and its token map. The second posts feedback through ApiClient
 * and reads ResultCallback's boolean from a queue. Each await block yields null until the awaited
 * state is reached, and the first test uses the value await returns.
 */
package com.tallator.free.viewer

import androidx.datastore.preferences.protobuf.AppPrefs
import app.auth.TokenSaveJob
import app.docs2.ApiClient
import app.docs2.ResultCallback
import com.google.gson.JsonObject
import com.tallator.free.viewer.TrackingTest.Companion.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    /**
     * The user token in AppPrefs' MMKV store under "KEY_USER_TOKEN", or null when none is stored.
     */
    private fun storedToken(): String? = AppPrefs.mmkv()!!.decodeString("KEY_USER_TOKEN")

    @Suppress("UNCHECKED_CAST")
    private fun newPushToken(token: String) {
        // TokenSaveJob is cast to a suspend block and launched on the IO dispatcher; the unchecked
        // cast is why the warning is suppressed.
        GlobalScope.launch(Dispatchers.IO, block = TokenSaveJob(token, null) as suspend CoroutineScope.() -> Unit)
    }

    @Test
    fun guestTokenIsFetchedOnceAndSignsLaterCalls() {
        // the start-up login (App) settles first; then the app starts without a token
        await { storedToken()?.takeIf { !ApiClient.refreshing } }
        // Cleared only after the start-up login has stored a token and ApiClient is no longer
        // refreshing, so the next push token needs a new guest login; logins holds the count
        // before that.
        AppPrefs.mmkv()!!.removeValueForKey("KEY_USER_TOKEN")
        val logins = LocalServer.count("/user/guest_login")

        newPushToken("fcm-1")
        val token = await { storedToken()?.takeIf { LocalServer.pushTokens()[it] == "fcm-1" } }
        // By now a token is stored, so this save must reuse it rather than log in again.
        newPushToken("fcm-2")
        await { AppPrefs.mmkv()!!.decodeString("KEY_FCM_TOKEN")?.takeIf { it == "fcm-2" } }

        assertEquals("fcm-2", LocalServer.pushTokens()[token])
        // Two push tokens, but exactly one extra guest login.
        assertEquals(logins + 1, LocalServer.count("/user/guest_login"))
        assertEquals(token, storedToken())
    }

    @Test
    fun feedbackIsStoredByTheServer() {
        val json = JsonObject()
        json.addProperty("content", "The search misses files on the SD card")
        json.addProperty("attach", "")
        json.addProperty("contact", "reader@example.com")
        // One slot: each callback puts one result and each poll takes it; !! fails if nothing
        // arrives within 10 seconds.
        val result = ArrayBlockingQueue<Boolean>(1)
        val request = ApiClient.buildRequest("/system/feedback", json.toString())
        ApiClient.getClient().newCall(request).enqueue(ResultCallback { ok -> result.put(ok) })

        assertTrue(result.poll(10, TimeUnit.SECONDS)!!)
        assertEquals(json, LocalServer.feedback().last())

        // feedback without content is refused with a non-zero code, and the sender hears it
        json.addProperty("content", "")
        // The queue was emptied by the first poll, so it can take this second result.
        ApiClient.getClient().newCall(ApiClient.buildRequest("/system/feedback", json.toString())).enqueue(ResultCallback { ok -> result.put(ok) })
        assertFalse(result.poll(10, TimeUnit.SECONDS)!!)
    }
}
