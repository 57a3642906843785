package account

import com.tallator.free.viewer.documentreader.R

/**
 * A signed-in account: the sign-in service it came from (TYPE_GOOGLE or TYPE_FACEBOOK), its id
 * there, the name and e-mail it gave.
 */
class Account(val type: String, val id: String, val name: String, val email: String) {

    /** The name, or the e-mail when the service gave no name. */
    fun displayName(): String = name.ifEmpty { email }

    /** The e-mail, or the name when the service gave no e-mail. */
    fun accountLabel(): String = email.ifEmpty { name }

    fun iconRes(): Int = if (type == TYPE_FACEBOOK) R.drawable.ic_account_facebook else R.drawable.ic_account_google

    companion object {
        const val TYPE_GOOGLE = "google"
        const val TYPE_FACEBOOK = "facebook"
    }
}
