package account

import ad.FacebookLoginTask
import ad.PriceLoader
import app.docs2.ReportStats
import com.blankj.utilcode.util.ToastUtils
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.gson.JsonObject
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.login.LoginActivity

/**
 * Ends a Facebook login: the granted token goes to the backend, whose answer (the user's token,
 * id and name) keeps the account and closes the login screen. A cancel is handled as the Google
 * one is; an error or a refusal is reported to the screen.
 */
class FacebookLoginCallback(private val activity: LoginActivity) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        activity.showLoading(true)
        PriceLoader.launch(FacebookLoginTask(result.accessToken, this), true)
    }

    override fun onCancel() {
        activity.showLoading(false)
        ToastUtils.showShort(R.string.h2)
        ReportStats.reportEvent("login_cancel", "facebook")
    }

    override fun onError(error: FacebookException) {
        activity.onThirdPartyLoginResult(false)
    }

    fun onLoginResult(accessToken: AccessToken, data: JsonObject?) {
        val name = data?.get("name")?.asString ?: ""
        val signedIn = AccountStore.signIn(Account(Account.TYPE_FACEBOOK, accessToken.userId, name, ""), data)
        activity.onThirdPartyLoginResult(signedIn)
        if (signedIn) activity.finish()
    }
}
