package account

import com.blankj.utilcode.util.ToastUtils
import com.facebook.login.LoginManager
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.login.AccountRemoveActivity

/**
 * Ends an account removal: once the backend removed the user, the app signs out of Google and
 * Facebook, forgets the account (which posts an AccountEvent) and closes the screen; otherwise it
 * says the removal failed.
 */
class AccountRemoveCallback(private val activity: AccountRemoveActivity) {

    fun onRemoveResult(success: Boolean) {
        activity.showLoading(false)
        if (!success) {
            ToastUtils.showShort(R.string.account_remove_failed)
            return
        }
        activity.googleLoginHelper.getSignInClient().signOut()
        LoginManager.getInstance().logOut()
        AccountStore.signOut()
        activity.finish()
    }
}
