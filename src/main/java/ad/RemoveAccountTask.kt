package ad

import account.AccountRemoveCallback
import com.google.gson.JsonObject

/** Removes the signed-in user (the one the token names) at the backend. */
class RemoveAccountTask(private val callback: AccountRemoveCallback) : BackendTask("/user/remove") {

    override fun body(): String = "{}"

    override fun onResult(data: JsonObject?) {
        callback.onRemoveResult(data != null)
    }
}
