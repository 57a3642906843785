package account

import androidx.datastore.preferences.protobuf.AppPrefs
import app.eventbus.EventBus
import com.google.gson.JsonObject
import events.AccountEvent
import org.json.JSONObject

/**
 * The signed-in account, kept in the app's key-value store with the backend's user token and
 * user id (KEY_USER_TOKEN, KEY_USER_ID). Signing in or out posts an AccountEvent.
 */
object AccountStore {
    private const val KEY_ACCOUNT = "KEY_ACCOUNT"

    @JvmStatic
    fun currentAccount(): Account? {
        val json = AppPrefs.mmkv()?.decodeString(KEY_ACCOUNT) ?: return null
        return try {
            val obj = JSONObject(json)
            Account(obj.getString("type"), obj.getString("id"), obj.optString("name"), obj.optString("email"))
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = currentAccount() != null

    /**
     * Keeps the account the backend accepted, with the token and user id its answer gave; false
     * (nothing kept) when the answer lacks either.
     */
    @JvmStatic
    fun signIn(account: Account, data: JsonObject?): Boolean {
        val token = data?.get("token")?.asString
        val userId = data?.get("user_id")?.asLong ?: 0L
        if (token.isNullOrEmpty() || userId == 0L) return false
        val mmkv = AppPrefs.mmkv() ?: return false
        val obj = JSONObject()
            .put("type", account.type)
            .put("id", account.id)
            .put("name", account.name)
            .put("email", account.email)
        mmkv.encode(KEY_ACCOUNT, obj.toString())
        mmkv.encode("KEY_USER_TOKEN", token)
        mmkv.encode("KEY_USER_ID", userId)
        EventBus.get().post(AccountEvent(true))
        return true
    }

    /**
     * Forgets the account with its token and user id; the next backend call fetches a guest token
     * again.
     */
    @JvmStatic
    fun signOut() {
        val mmkv = AppPrefs.mmkv() ?: return
        mmkv.removeValueForKey(KEY_ACCOUNT)
        mmkv.removeValueForKey("KEY_USER_TOKEN")
        mmkv.removeValueForKey("KEY_USER_ID")
        EventBus.get().post(AccountEvent(false))
    }
}
