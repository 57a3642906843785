package ad

import account.GoogleLoginCallback
import account.GoogleLoginRequest
import com.google.gson.JsonObject

/** Signs the Google account in at the backend, which answers with the user's token and id. */
class GoogleLoginTask(private val request: GoogleLoginRequest, private val callback: GoogleLoginCallback) :
    BackendTask("/user/google_login") {

    override fun body(): String = request.toJson()

    override fun onResult(data: JsonObject?) {
        callback.onLoginResult(data)
    }
}
