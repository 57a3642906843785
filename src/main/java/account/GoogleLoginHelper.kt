package account

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.tallator.free.viewer.documentreader.R

/**
 * Google sign-in for one activity. The result launcher is registered when the helper is made,
 * so it must be made before the activity starts (as a property). The picked account goes to
 * onSuccess with its id token and e-mail; a cancel or an error goes to onFailure (true = cancelled).
 */
class GoogleLoginHelper(private val activity: ComponentActivity) {
    var onSuccess: ((GoogleAccount, String, String) -> Unit)? = null
    var onFailure: ((Boolean) -> Unit)? = null

    val signInLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onResult(result.data)
        }

    fun getSignInClient(): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(activity, options)
    }

    private fun onResult(data: Intent?) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            val token = account?.idToken
            if (account == null || token.isNullOrEmpty()) {
                onFailure?.invoke(false)
                return
            }
            onSuccess?.invoke(GoogleAccount(account), token, account.email ?: "")
        } catch (e: ApiException) {
            onFailure?.invoke(e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
        }
    }
}
