/*
 * Shows the current account's name and icon and lets the user leave or go on to the account
 * removal screen. The base activity drives it through the overridden hooks: createViewBinding
 * builds the views, bindClickListeners routes both buttons to onClick, refreshUserInfo fills in
 * the account, and initObservers subscribes to account events. The screen closes itself when there
 * is no current account or an AccountEvent arrives. The removal screen opens only when the device
 * reports an available network and the user is logged in.
 */
package com.tallator.free.viewer.ui.login

import account.AccountStore
import app.docs2.ReportStats
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import base.BindingActivity as BaseActivity
import app.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import databinding.ActivityAccountManagerBinding
import events.AccountEvent
import kotlinx.coroutines.Dispatchers
import office.render.DrawingUtils

class AccountManagerActivity : BaseActivity<ActivityAccountManagerBinding>(), View.OnClickListener {

    override fun initObservers() {
        super.initObservers()
        // Any AccountEvent closes the screen; Main.immediate runs the handler at once when the
        // event is already posted on the main thread, so the finish is not deferred to a later
        // loop pass.
        EventBus.get().observeEvent(this, AccountEvent::class.java.name, Dispatchers.Main.immediate) { _: AccountEvent -> finish() }
    }

    override fun createViewBinding(): ActivityAccountManagerBinding {
        val view = layoutInflater.inflate(R.layout.account_manager, null, false)
        // missingId always holds the ID being looked up, so when a lookup returns null the
        // exception names that view; for example, if e9 is found but f_ is not, the error reports
        // f_.
        var missingId = R.id.e9
        val backButton = ViewBindings.findChildViewById<View>(view, R.id.e9) as AppCompatImageView?
        if (backButton != null) {
            missingId = R.id.f_
            val logoutButton = ViewBindings.findChildViewById<View>(view, R.id.f_) as MaterialButton?
            if (logoutButton != null) {
                missingId = R.id.ur
                // The ur and a6r views must exist but are not kept in the binding.
                if ((ViewBindings.findChildViewById<View>(view, R.id.ur) as LinearLayout?) != null) {
                    missingId = R.id.a51
                    val accountText = ViewBindings.findChildViewById<View>(view, R.id.a51) as TextView?
                    if (accountText != null) {
                        missingId = R.id.a6r
                        if ((ViewBindings.findChildViewById<View>(view, R.id.a6r) as AppCompatTextView?) != null) {
                            return ActivityAccountManagerBinding(view as LinearLayout, backButton, logoutButton, accountText)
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
            getBinding().accountText.text = account.displayName()
            // The icon goes on the start side; the zeros leave the other three sides without
            // drawables.
            getBinding().accountText.setCompoundDrawablesRelativeWithIntrinsicBounds(account.iconRes(), 0, 0, 0)
        } else {
            finish()
        }
    }

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        getBinding().logoutButton.setOnClickListener(this)
        getBinding().backButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Repeated taps flagged by isDoubleClick are ignored before any button is checked.
        if (DrawingUtils.isDoubleClick()) {
            return
        }
        if (v == getBinding().backButton) {
            finish()
        } else if (v == getBinding().logoutButton) {
            // Any exception while reading the network state is logged and counted as offline.
            val connected = try {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isAvailable
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (connected) {
                // The click is reported whenever the network is up, even when the user turns out
                // not to be logged in and nothing opens.
                ReportStats.reportEvent("logout_click", null)
                if (AccountStore.isLoggedIn()) {
                    startActivity(Intent(this, AccountRemoveActivity::class.java))
                }
            } else {
                ToastUtils.showShort(getString(R.string.ga))
            }
        }
    }
}
