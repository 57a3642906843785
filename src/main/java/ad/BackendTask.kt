package ad

import android.os.Handler
import android.os.Looper
import app.docs2.ApiClient
import com.google.gson.JsonObject
import json.GsonHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * One backend call (POST path with body()), run by PriceLoader.launch with the backend token.
 * The answer comes back on the main thread: its data when the code was 0 (an empty object when
 * it had none), else null, as for a network failure.
 */
abstract class BackendTask(private val path: String) : (String) -> Unit {

    abstract fun body(): String

    abstract fun onResult(data: JsonObject?)

    override fun invoke(token: String) {
        try {
            ApiClient.getClient().newCall(ApiClient.buildRequest(path, body())).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    deliver(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    var data: JsonObject? = null
                    try {
                        data = dataOf(response.body?.string())
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    deliver(data)
                }
            })
        } catch (t: Throwable) {
            t.printStackTrace()
            deliver(null)
        }
    }

    fun deliver(data: JsonObject?) {
        Handler(Looper.getMainLooper()).post { onResult(data) }
    }

    companion object {
        /** A backend answer's data when its code is 0 (an empty object when it had none), else null. */
        fun dataOf(text: String?): JsonObject? {
            val json = GsonHolder.getGson().fromJson(text, JsonObject::class.java) ?: return null
            return if (json.get("code")?.asInt == 0) json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() else null
        }
    }
}
