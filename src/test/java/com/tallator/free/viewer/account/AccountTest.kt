/*
 * Covers sign-in, the account screen and account removal against the local account server. The
 * Google picker's answer and the Facebook token are queued ahead of time through setNextAccount
 * and setNextToken. The companion helpers are shared with the cloud tests: signInWithGoogle drives
 * the login screen, the picker and the result hand-back, click clears the tap guard, and
 * latestToast reads the app's toasts. Before each test the store is signed out, after waiting out
 * any guest login still refreshing.
 */
package com.tallator.free.viewer.account

import account.Account
import account.AccountStore
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.docs2.ApiClient
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.tallator.free.viewer.TrackingTest.Companion.await
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.login.AccountManagerActivity
import com.tallator.free.viewer.ui.login.AccountRemoveActivity
import com.tallator.free.viewer.ui.login.LoginActivity
import localserver.AccountServer
import localserver.LocalServer
import office.render.DrawingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }

        /** Taps the button on the login screen and answers the Google account picker it opens. */
        fun signInWithGoogle(account: GoogleSignInAccount?): LoginActivity {
            // The answer must be queued before the picker activity is built; null leads to the
            // no-account path that the cancelled test checks.
            SignInHubActivity.setNextAccount(account)
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            click { login.getBinding().googleButton.performClick() }
            // The login screen starts the picker for a result, and the recorded request carries
            // the intent to build the picker from.
            val request = shadowOf(login).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(SignInHubActivity::class.java, request.intent).setup().get()
            // Hands the picker's result code and data back to the login screen as an activity
            // result, which continues the sign-in.
            shadowOf(login).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            return login
        }

        /** The text of the last toast (the app's toasts carry their text in their own view). */
        fun latestToast(): String? {
            // Drains the main looper first, so a toast posted by the last action exists before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            val toast = ShadowToast.getLatestToast() ?: return null
            // When the shadow holds no plain text, the text is read from the message view inside
            // the toast's own view.
            return ShadowToast.getTextOfLatestToast()
                ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        }

        /** A tap, clear of the double-tap guard of the tap before. */
        fun click(tap: () -> Unit) {
            DrawingUtils.lastCallTime = 0L
            tap()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun signedOut() {
        // a guest login an earlier test left under way makes later logins wait for it (ApiClient.refreshing)
        await { true.takeIf { !ApiClient.refreshing } }
        // Signing out and clearing both queued answers gives every test a signed-out start,
        // whatever the previous test left.
        AccountStore.signOut()
        SignInHubActivity.setNextAccount(null)
        LoginManager.setNextToken(null)
    }

    @Test
    fun googleSignInKeepsTheAccountAndTheAccountScreenShowsIt() {
        val login = signInWithGoogle(GoogleSignInAccount("g-42", "id-token-42", "ada@example.com", "Ada Reader"))

        // Login does not complete on the test thread, so the test polls until an account is
        // stored.
        val account = await { AccountStore.currentAccount() }
        assertEquals(Account.TYPE_GOOGLE, account.type)
        assertEquals("ada@example.com", account.email)
        assertTrue(login.isFinishing)
        // The server keys its users by provider and id, so this Google id must appear as
        // google:g-42.
        assertTrue(AccountServer.users().containsKey("google:g-42"))

        val manager = Robolectric.buildActivity(AccountManagerActivity::class.java).setup().get()
        assertEquals("Ada Reader", manager.getBinding().accountText.text.toString())
        assertFalse(manager.isFinishing)
    }

    @Test
    fun cancelledGoogleSignInLeavesNoAccount() {
        val login = signInWithGoogle(null)

        assertNull(AccountStore.currentAccount())
        assertFalse(login.isFinishing)
        assertEquals(login.getString(R.string.h2), latestToast())
        // with no account the account screen closes at once
        assertTrue(Robolectric.buildActivity(AccountManagerActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun facebookLoginOnlyWhenTheFacebookAppIsInstalled() {
        // The token is queued before any tap, so only the installed-app check decides whether a
        // tap logs in.
        LoginManager.setNextToken(AccessToken("fb-token", "fb-app", "fb-7"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click { login.getBinding().facebookButton.performClick() }
        // With no package by that name installed, the first tap only shows this toast and stores
        // no account.
        assertEquals(login.getString(R.string.hg), latestToast())
        assertNull(AccountStore.currentAccount())

        // Installing a package under this name is what lets the second tap go through to login.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        click { login.getBinding().facebookButton.performClick() }
        val account = await { AccountStore.currentAccount() }
        assertEquals(Account.TYPE_FACEBOOK, account.type)
        assertEquals("fb-7", account.id)
        assertTrue(login.isFinishing)
    }

    @Test
    fun removeAccountOnlineSignsOutAndClosesTheAccountScreens() {
        signInWithGoogle(GoogleSignInAccount("g-43", "id-token-43", "bo@example.com", "Bo Reader"))
        await { AccountStore.currentAccount() }
        val manager = Robolectric.buildActivity(AccountManagerActivity::class.java).setup().get()

        click { manager.getBinding().logoutButton.performClick() }
        val intent = shadowOf(manager).nextStartedActivity
        val remove = Robolectric.buildActivity(AccountRemoveActivity::class.java, intent).setup().get()
        assertEquals("bo@example.com", remove.getBinding().accountText.text.toString())
        click { remove.getBinding().removeButton.performClick() }
        // The remove button opens a confirmation as the screen's only fragment; single() fails if
        // there are none or several.
        val dialog = remove.supportFragmentManager.fragments.single() as DialogFragment
        assertEquals(remove.getString(R.string.da), dialog.dialog!!.findViewById<TextView>(R.id.confirm_title).text.toString())
        click { dialog.dialog!!.findViewById<TextView>(R.id.f7).performClick() }

        // Removal completes asynchronously; once the account is gone, the looper is drained again
        // so both screens' finish calls run before the checks.
        await { true.takeIf { AccountStore.currentAccount() == null } }
        shadowOf(Looper.getMainLooper()).idle()
        // Online removal deletes the user on the server too, not only in the local store.
        assertFalse(AccountServer.users().containsKey("google:g-43"))
        assertTrue(remove.isFinishing)
        assertTrue(manager.isFinishing)
    }
}
