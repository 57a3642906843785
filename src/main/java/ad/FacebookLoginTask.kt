package ad

import account.FacebookLoginCallback
import com.facebook.AccessToken
import com.google.gson.JsonObject
import org.json.JSONObject

/** Signs the Facebook user in at the backend, which answers with the user's token, id and name. */
class FacebookLoginTask(private val accessToken: AccessToken, private val callback: FacebookLoginCallback) :
    BackendTask("/user/facebook_login") {

    override fun body(): String = JSONObject()
        .put("access_token", accessToken.token)
        .put("facebook_id", accessToken.userId)
        .toString()

    override fun onResult(data: JsonObject?) {
        callback.onLoginResult(accessToken, data)
    }
}
