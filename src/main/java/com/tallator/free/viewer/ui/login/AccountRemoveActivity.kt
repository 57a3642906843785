/*
 * Asks the user to confirm removing the current account and, on confirmation, starts the removal
 * task with a loading indicator shown. It follows the same hook pattern as the account manager
 * screen: createViewBinding builds the views, bindClickListeners sends the back and remove buttons
 * to onClick, and refreshUserInfo shows the account label or closes the screen when no account is
 * current. The outcome of the removal is handled by AccountRemoveCallback, which receives this
 * activity.
 */
package com.tallator.free.viewer.ui.login

import account.AccountRemoveCallback
import account.AccountStore
import account.GoogleLoginHelper
import ad.PriceLoader
import ad.RemoveAccountTask
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import base.BindingActivity as BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import databinding.ActivityAccountRemoveBinding
import dialog.ConfirmDialog
import listener.DialogClickListener
import office.render.DrawingUtils

class AccountRemoveActivity : BaseActivity<ActivityAccountRemoveBinding>(), View.OnClickListener {

    val googleLoginHelper = GoogleLoginHelper(this)

    override fun createViewBinding(): ActivityAccountRemoveBinding {
        val view = layoutInflater.inflate(R.layout.account_remove, null, false)
        // missingId tracks the lookup in progress so the thrown exception names the first required
        // view that is absent; ur and a6r are checked but not stored.
        var missingId = R.id.e9
        val backButton = ViewBindings.findChildViewById<View>(view, R.id.e9) as AppCompatImageView?
        if (backButton != null) {
            missingId = R.id.f_
            val removeButton = ViewBindings.findChildViewById<View>(view, R.id.f_) as MaterialButton?
            if (removeButton != null) {
                missingId = R.id.ur
                if ((ViewBindings.findChildViewById<View>(view, R.id.ur) as LinearLayout?) != null) {
                    missingId = R.id.a3m
                    // This screen reads its account text from a3m, whereas the manager screen uses
                    // a51.
                    val accountText = ViewBindings.findChildViewById<View>(view, R.id.a3m) as TextView?
                    if (accountText != null) {
                        missingId = R.id.a6r
                        if ((ViewBindings.findChildViewById<View>(view, R.id.a6r) as AppCompatTextView?) != null) {
                            return ActivityAccountRemoveBinding(view as LinearLayout, backButton, removeButton, accountText)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun refreshUserInfo() {
        val account = AccountStore.currentAccount()
        if (account != null) {
            getBinding().accountText.text = account.accountLabel()
        } else {
            // With no current account there is nothing to remove, so the screen closes.
            finish()
        }
    }

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        getBinding().removeButton.setOnClickListener(this)
        getBinding().backButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (DrawingUtils.isDoubleClick()) {
            return
        }
        if (v == getBinding().backButton) {
            finish()
        } else if (v == getBinding().removeButton) {
            // Any exception while reading the network state is logged and treated as offline,
            // which shows the toast instead of the dialog.
            val connected = try {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isAvailable
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (connected) {
                // Builds the dialog from the da and d9 strings plus a second button whose text and
                // colour come from d_ and s7; nothing is removed until a button is pressed.
                val dialog = ConfirmDialog(
                    getString(R.string.da),
                    getString(R.string.d9),
                    object : DialogClickListener {
                        override fun onButtonClick(fragment: DialogFragment, viewId: Int) {
                            // Only the button with ID f7 starts the removal; the loading indicator
                            // is shown first so it covers the task, and the callback is given this
                            // activity.
                            if (viewId == R.id.f7) {
                                showLoading(true)
                                PriceLoader.launch(RemoveAccountTask(AccountRemoveCallback(this@AccountRemoveActivity)), true)
                            }
                            // The dialog is dismissed for every button, including f7 after the
                            // task has been launched.
                            fragment.dismiss()
                        }

                        override fun onDismiss(fragment: DialogFragment) {}
                    },
                    secondButtonText = getString(R.string.d_),
                    secondButtonTextColor = androidx.core.content.res.ResourcesCompat.getColor(
                        resources,
                        R.color.s7,
                        theme
                    )
                )
                dialog.showDialog(this.supportFragmentManager)
            } else {
                ToastUtils.showShort(getString(R.string.ga))
            }
        }
    }
}
