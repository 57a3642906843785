package account

import org.json.JSONObject

/** What the backend's Google login gets: the Google id token and the account's id, e-mail and name. */
class GoogleLoginRequest(val token: String, val userId: String, val email: String, val userName: String) {
    fun toJson(): String = JSONObject()
        .put("id_token", token)
        .put("google_id", userId)
        .put("email", email)
        .put("name", userName)
        .toString()
}
