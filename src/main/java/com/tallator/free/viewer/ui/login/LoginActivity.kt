package com.tallator.free.viewer.ui.login

import account.FacebookLoginCallback
import account.GoogleAccount
import account.GoogleLoginCallback
import account.GoogleLoginHelper
import account.GoogleLoginRequest
import ad.AnalyticsTracker
import ad.GoogleLoginTask
import ad.PriceLoader
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import ck.b0_2
import com.blankj.utilcode.util.ToastUtils
import com.facebook.FacebookActivity
import com.facebook.login.c0_2
import com.facebook.login.h0_2
import com.facebook.login.r_2
import com.facebook.login.s_2
import com.facebook.login.w_2
import com.facebook.login.x_2
import com.facebook.login.y_2
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.App
import com.tallator.free.viewer.documentreader.R
import databinding.ActivityLoginBinding
import o4.l_2
import o4.p_2
import o4.z_2
import org.json.JSONException
import org.json.JSONObject
import util.ClickUtils
import java.util.Collections
import java.util.UUID

/**
 * Signs in with Google or Facebook. Both paths show loading and pass results to callbacks that
 * hold this activity.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>(), View.OnClickListener {

    /**
     * Created on the first Facebook tap and reused on later taps.
     */
    var callbackManager: l_2? = null
    val googleLoginHelper = GoogleLoginHelper(this)

    override fun createViewBinding(): ActivityLoginBinding {
        val view = layoutInflater.inflate(R.layout.ac, null, false)
        // missingId tracks the view being looked up, so the exception names the first one missing.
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
                                            // Only the root and the three buttons are kept. The
                                            // other views are only checked for presence.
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
     * Hides loading. On failure it toasts h2 and logs login_fail with "third_party".
     */
    fun onThirdPartyLoginResult(success: Boolean) {
        showLoading(false)
        if (!success) {
            ToastUtils.showShort(getString(R.string.h2))
            AnalyticsTracker.logParamEvent("login_fail", "third_party")
        }
    }

    override fun onClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (view == getBinding().closeButton) {
            finish()
        } else if (view == getBinding().googleButton) {

            AnalyticsTracker.logParamEvent("click_login_btn", "Google")
            // Both handlers are set before the sign-in intent launches, so a result never finds
            // them unset.
            googleLoginHelper.onSuccess = { account: GoogleAccount, token: String, email: String ->
                loginWithGoogleAccount(this, token, email, account)
            }
            // A cancel hides loading and logs login_cancel itself. Other failures go through
            // onThirdPartyLoginResult.
            googleLoginHelper.onFailure = fun(isCanceled: Boolean) {
                if (isCanceled) {
                    showLoading(false)
                    ToastUtils.showShort(R.string.h2)
                    AnalyticsTracker.logParamEvent("login_cancel", "google")
                } else {
                    onThirdPartyLoginResult(success = false)
                }
            }

            val signInIntent = googleLoginHelper.getSignInClient().signInIntent
            googleLoginHelper.signInLauncher.a(signInIntent)
            showLoading(true)
        } else if (view == getBinding().facebookButton) {
            AnalyticsTracker.logParamEvent("click_login_btn", "Facebook")

            // Facebook login is refused unless com.facebook.katana is installed. A failed lookup
            // leaves check false.
            var check = false
            try {
                App.getInstance().packageManager.getApplicationInfo(
                    "com.facebook.katana",
                    0
                )
                check = true
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (!check) {
                AnalyticsTracker.logParamEvent("login_fail", "other")
                ToastUtils.showShort(getString(R.string.hg))
            } else {
                var manager = callbackManager
                if (manager == null) {
                    manager = com.facebook.internal.d_2()
                }
                callbackManager = manager
                val loginManager = c0_2.f.a()
                val facebookCallback = FacebookLoginCallback(this)
                // The result callback is put into d_2's field a, so any other manager type is
                // rejected with an exception.
                if (manager !is com.facebook.internal.d_2) {
                    throw p_2("Unexpected CallbackManager, please use the provided Factory.")
                }
                // Register the login result callback on the callback manager
                val loginRequestCode = com.facebook.internal.d_2.c_2.Login.a()
                manager.a.put(loginRequestCode, x_2(loginManager, facebookCallback))

                val requestManager = c0_2.f.a()
                // Only public_profile is requested. The loop throws for any permission that
                // c0_2.b_2.b flags, which the message calls publish or manage.
                val permissions: Collection<String> = Collections.singletonList("public_profile")
                for (permission in permissions) {
                    if (c0_2.b_2.b(permission)) {
                        throw p_2("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
                    }
                }
                val loginConfig = s_2(permissions)
                // Prefer an S256 code challenge, fall back to the plain verifier
                var challengeMethod = com.facebook.login.a_2.S256
                val codeChallenge: String = try {
                    h0_2.a(loginConfig.c)
                } catch (e: p_2) {
                    challengeMethod = com.facebook.login.a_2.PLAIN
                    loginConfig.c
                }
                val loginBehavior = requestManager.a
                val request = r_2.d_2(
                    loginBehavior,
                    b0_2.W(loginConfig.a),
                    requestManager.b,
                    requestManager.d,
                    z_2.b(),
                    UUID.randomUUID().toString(),
                    requestManager.e,
                    loginConfig.b,
                    loginConfig.c,
                    codeChallenge,
                    challengeMethod
                )
                request.y = o4.a_2.b_2.c()
                request.C = null
                request.D = false
                request.F = false
                request.G = false
                val activityResultRegistryOwner = c0_2.a_2(this, manager)
                val activity: Activity = this

                // Log the start of the login attempt
                val logger = c0_2.c_2.a.a(activity)
                if (logger != null) {
                    // request.F was set false above, so this is always fb_mobile_login_start here.
                    val eventName = if (request.F) "foa_mobile_login_start" else "fb_mobile_login_start"
                    // Logging is skipped when g5.a_2.b(logger) is true. Any throwable during
                    // logging goes to g5.a_2.a and does not stop the login.
                    if (!g5.a_2.b(logger)) {
                        try {
                            val bundle = w_2.a_2.a(request.x)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", loginBehavior.toString())
                                extras.put("request_code", com.facebook.internal.d_2.c_2.Login.a())
                                extras.put("permissions", TextUtils.join(",", request.u))
                                extras.put("default_audience", request.v.toString())
                                extras.put("isReauthorize", request.y)
                                val facebookVersion = logger.c
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.E
                                if (targetApp != null) {
                                    extras.put("target_app", targetApp.n)
                                }
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                            }
                            logger.b.a(bundle, eventName)
                        } catch (e: Throwable) {
                            g5.a_2.a(logger, e)
                        }
                    }
                }

                // Register the static callback for the login request code once
                val requestCodeOffset = com.facebook.internal.d_2.c_2.Login
                val requestCode = requestCodeOffset.a()
                val staticCallback = y_2(requestManager)
                // Registration happens under the lock on d_2.b. An existing static callback for
                // this request code is kept, not replaced.
                synchronized(com.facebook.internal.d_2.b) {
                    val callbacks = com.facebook.internal.d_2.c
                    if (!callbacks.containsKey(requestCode)) {
                        callbacks.put(requestCode, staticCallback)
                    }
                }

                val intent = Intent()
                intent.setClass(z_2.a(), FacebookActivity::class.java)
                intent.action = request.n.toString()
                val requestBundle = Bundle()
                requestBundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                var started = true
                // FacebookActivity is launched only if it resolves. If it doesn't resolve, or the
                // launch throws ActivityNotFoundException, the failure is reported as ERROR.
                if (z_2.a().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        requestCodeOffset.a()
                        activityResultRegistryOwner.a(intent)
                    } catch (e: ActivityNotFoundException) {
                        started = false
                    }
                } else {
                    started = false
                }
                if (!started) {
                    val error = p_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                    val owner = activityResultRegistryOwner.a
                    c0_2.a(owner as? Activity, r_2.e_2.a_2.ERROR, null, error, false, request)
                    // The error is rethrown after reporting, so it leaves onClick.
                    throw error
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun loginWithGoogleAccount(
            activity: LoginActivity,
            token: String,
            email: String,
            googleAccount: GoogleAccount
        ) {
            // Argument order is token, user id, email, then user name.
            val user = GoogleLoginRequest(
                token,
                googleAccount.userId(),
                email,
                googleAccount.userName()
            )
            val call = GoogleLoginCallback(googleAccount, activity)
            // Launched with true, as the account removal task is.
            PriceLoader.launch(GoogleLoginTask(user, call), true)
        }
    }
}
