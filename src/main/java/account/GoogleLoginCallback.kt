package account

import com.google.gson.JsonObject
import com.tallator.free.viewer.ui.login.LoginActivity

/**
 * Ends a Google sign-in once the backend answered: the account is kept with the user's token and
 * id and the login screen closes; a refusal or a failed call is reported to the screen.
 */
class GoogleLoginCallback(private val account: GoogleAccount, private val activity: LoginActivity) {

    fun onLoginResult(data: JsonObject?) {
        val signedIn = AccountStore.signIn(Account(Account.TYPE_GOOGLE, account.userId(), account.userName(), account.email()), data)
        activity.onThirdPartyLoginResult(signedIn)
        if (signedIn) activity.finish()
    }
}
