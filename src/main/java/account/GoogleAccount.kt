/*
 * Wraps the picked Google account and turns each absent field into an empty string for callers.
 */
package account

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Google account the user picked. */
class GoogleAccount(private val account: GoogleSignInAccount) {
    fun userId(): String = account.id ?: ""

    fun userName(): String = account.displayName ?: ""

    fun email(): String = account.email ?: ""
}
