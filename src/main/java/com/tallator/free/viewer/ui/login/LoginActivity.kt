/*
 * Offers Google and Facebook sign-in and a close button. A Google tap installs success and failure
 * callbacks on googleLoginHelper, launches its sign-in intent and shows a loading indicator. On
 * success, the token, email and account go to loginWithGoogleAccount, which launches a
 * GoogleLoginTask whose GoogleLoginCallback holds this activity. A Facebook tap proceeds only when
 * the Facebook app is installed, then lazily creates one CallbackManager kept in callbackManager
 * and starts a login through LoginManager with a FacebookLoginCallback. Failures end in
 * onThirdPartyLoginResult or a toast, and each sign-in tap is reported through ReportStats.
 */
package com.tallator.free.viewer.ui.login

import account.FacebookLoginCallback
import account.GoogleAccount
import account.GoogleLoginCallback
import account.GoogleLoginHelper
import account.GoogleLoginRequest
import app.docs2.ReportStats
import ad.GoogleLoginTask
import ad.PriceLoader
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BindingActivity as BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import databinding.ActivityLoginBinding
import office.render.DrawingUtils
import java.util.Collections

class LoginActivity : BaseActivity<ActivityLoginBinding>(), View.OnClickListener {

    var callbackManager: CallbackManager? = null
    val googleLoginHelper = GoogleLoginHelper(this)

    override fun createViewBinding(): ActivityLoginBinding {
        val view = layoutInflater.inflate(R.layout.ac, null, false)
        // Nine views are looked up in order; missingId always names the current one, so the
        // exception identifies the first that is absent. Only the two sign-in buttons and the
        // close button reach the binding; the rest just have to exist.
        var missingId = R.id.e7
        val googleButton = ViewBindings.findChildViewById<View>(view, R.id.e7) as MaterialButton?
        if (googleButton != null) {
            missingId = R.id.e8
            val facebookButton = ViewBindings.findChildViewById<View>(view, R.id.e8) as MaterialButton?
            if (facebookButton != null) {
                missingId = R.id.e9
                val closeButton = ViewBindings.findChildViewById<View>(view, R.id.e9) as AppCompatImageView?
                if (closeButton != null) {
                    missingId = R.id.u7
                    if ((ViewBindings.findChildViewById<View>(view, R.id.u7) as LinearLayout?) != null) {
                        missingId = R.id.v0
                        if ((ViewBindings.findChildViewById<View>(view, R.id.v0) as AppCompatImageView?) != null) {
                            missingId = R.id.a3_
                            if ((ViewBindings.findChildViewById<View>(view, R.id.a3_) as Space?) != null) {
                                missingId = R.id.a4z
                                if ((ViewBindings.findChildViewById<View>(view, R.id.a4z) as TextView?) != null) {
                                    missingId = R.id.a50
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.a50) as TextView?) != null) {
                                        missingId = R.id.a6r
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.a6r) as AppCompatTextView?) != null) {
                                            return ActivityLoginBinding(
                                                view as ConstraintLayout,
                                                googleButton,
                                                facebookButton,
                                                closeButton
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        getBinding().googleButton.setOnClickListener(this)
        getBinding().facebookButton.setOnClickListener(this)
        getBinding().closeButton.setOnClickListener(this)
    }

    /**
     * With success true it only hides the loading indicator; with false it also shows the h2 toast
     * and reports a third-party login failure.
     */
    fun onThirdPartyLoginResult(success: Boolean) {
        showLoading(false)
        if (!success) {
            ToastUtils.showShort(getString(R.string.h2))
            ReportStats.reportEvent("login_fail", "third_party")
        }
    }

    override fun onClick(view: View) {
        if (DrawingUtils.isDoubleClick()) {
            return
        }
        if (view == getBinding().closeButton) {
            finish()
        } else if (view == getBinding().googleButton) {

            ReportStats.reportEvent("click_login_btn", "Google")
            // Both callbacks are set before the sign-in intent is launched and are replaced on
            // every tap, each capturing this activity.
            googleLoginHelper.onSuccess = { account: GoogleAccount, token: String, email: String ->
                loginWithGoogleAccount(this, token, email, account)
            }
            googleLoginHelper.onFailure = fun(isCanceled: Boolean) {
                // A cancelled sign-in shows the same h2 toast as a failure but is reported as
                // login_cancel rather than login_fail.
                if (isCanceled) {
                    showLoading(false)
                    ToastUtils.showShort(R.string.h2)
                    ReportStats.reportEvent("login_cancel", "google")
                } else {
                    onThirdPartyLoginResult(success = false)
                }
            }

            val signInIntent = googleLoginHelper.getSignInClient().signInIntent
            googleLoginHelper.signInLauncher.launch(signInIntent)
            // The loading indicator stays until a failure path hides it through
            // showLoading(false); the success path does not hide it here.
            showLoading(true)
        } else if (view == getBinding().facebookButton) {
            ReportStats.reportEvent("click_login_btn", "Facebook")

            // Facebook login is refused unless com.facebook.katana is installed. A failed lookup
            // leaves installed false.
            var installed = false
            try {
                App.getInstance().packageManager.getApplicationInfo(
                    "com.facebook.katana",
                    0
                )
                installed = true
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (!installed) {
                ReportStats.reportEvent("login_fail", "other")
                ToastUtils.showShort(getString(R.string.hg))
            } else {
                // The manager is created on the first Facebook tap and reused afterwards, so later
                // taps register on the same instance.
                var manager = callbackManager
                if (manager == null) {
                    manager = CallbackManager.Factory.create()
                }
                callbackManager = manager
                val loginManager = LoginManager.getInstance()
                // Each tap creates a new FacebookLoginCallback that receives this activity.
                val facebookCallback = FacebookLoginCallback(this)
                // The result reaches the callback registered on the manager; only public_profile is asked.
                loginManager.registerCallback(manager, facebookCallback)
                loginManager.logInWithReadPermissions(this, manager, Collections.singletonList("public_profile"))
            }
        }
    }

    companion object {

        /**
         * JvmStatic exposes the method as a static member of LoginActivity for Java callers as
         * well.
         */
        @JvmStatic
        fun loginWithGoogleAccount(
            activity: LoginActivity,
            token: String,
            email: String,
            googleAccount: GoogleAccount
        ) {
            // The request takes its arguments in the order token, Google user ID, email, user
            // name; the email comes from the helper's success callback, not from googleAccount.
            val user = GoogleLoginRequest(
                token,
                googleAccount.userId(),
                email,
                googleAccount.userName()
            )
            // The callback keeps both the Google account and the activity; PriceLoader.launch
            // starts the task with it.
            val call = GoogleLoginCallback(googleAccount, activity)
            PriceLoader.launch(GoogleLoginTask(user, call), true)
        }
    }
}
