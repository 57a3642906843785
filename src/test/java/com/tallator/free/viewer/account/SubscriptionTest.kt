/*
 * Robolectric tests of the subscription paywall. openPaywall builds a host FragmentActivity and
 * lets it launch SubscriptionActivity with "home_vip". It then builds the paywall from the intent
 * the host started and waits until the view model reports prices loaded. Tests tap Continue or the
 * retain offer and check the fail dialog, the VIP flag, whether the activity finishes, and the
 * events the local server received. State held outside each test (tracker counters, VIP flag,
 * stored user id, the billing client's paid flag) is reset around every test so one test's
 * purchase or leftover activities don't reach the next.
 */
package com.tallator.free.viewer.account

import account.VipManager
import android.os.Looper
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.fragment.app.FragmentActivity
import app.tracking.ActivityTracker
import com.android.billingclient.api.BillingClient
import com.tallator.free.viewer.TrackingTest.Companion.await
import com.tallator.free.viewer.account.AccountTest.Companion.click
import com.tallator.free.viewer.ui.other.subscription.SubscriptionActivity
import dialog.RetainDialog
import dialog.SubscriptionFailDialog
import localserver.LocalServer
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once for the class because every test reads its results back through
            // LocalServer.events().
            LocalServer.start()
        }
    }

    @Before
    fun notVip() {
        // ActivityTracker.INSTANCE is a singleton shared by the whole run, so an earlier test's
        // leftover counts would shift when this test's stop calls register as going to the
        // background.
        ActivityTracker.INSTANCE.startedCount = 0
        ActivityTracker.INSTANCE.foreground = false
        // Every test starts non-VIP and without KEY_USER_ID; a test that needs an id encodes
        // 10001L itself, and the missing id is what makes a purchase fail with -3001.
        VipManager.setVip(false)
        AppPrefs.mmkv()!!.removeValueForKey("KEY_USER_ID")
    }

    @After
    fun unpaid() {
        // Undoes the setPaidForTest(..., true) of the paid-purchase test so later tests see the
        // yearly product unpaid.
        BillingClient.setPaidForTest("reader_vip_year", false)
    }

    /**
     * The host of the latest openPaywall call, kept so tests can stop it too; the !! in tests
     * relies on openPaywall having run first.
     */
    private var host: ActivityController<FragmentActivity>? = null

    /** The paywall as a screen opens it, once its plans are priced. */
    private fun openPaywall(): ActivityController<SubscriptionActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { host = it }.get()
        SubscriptionActivity.launch(host, "home_vip")
        // The paywall is built from the intent the host actually started, so it gets the same
        // extras a real launch from "home_vip" would.
        val controller = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // await polls until the lambda returns non-null; true.takeIf gives null until priceLoaded,
        // so this returns only once prices are set.
        await { true.takeIf { controller.get().viewModel().priceLoaded } }
        return controller
    }

    /**
     * Only the activity's top-level fragments are searched, not child fragment managers.
     */
    private fun failDialogs(activity: SubscriptionActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionFailDialog>()

    @Test
    fun plansShowThePricesAndTrialsOfTheBillingService() {
        val activity = openPaywall().get()
        val binding = activity.requireBinding()

        assertEquals("$1.99", binding.weeklyPlan.price.text.toString())
        assertEquals("$4.99", binding.monthlyPlan.price.text.toString())
        assertEquals("$29.99", binding.yearlyPlan.price.text.toString())
        // the yearly plan starts selected; a tap picks another
        assertEquals("$29.99 per year, cancel anytime", binding.planTips.text.toString())
        // With the yearly plan selected no trial is offered, so the offer row starts hidden.
        assertEquals(android.view.View.GONE, binding.offerLayout.visibility)
        click { binding.weeklyPlan.root.performClick() }
        assertEquals("$1.99 per week, cancel anytime", binding.planTips.text.toString())
        // the store lists a free trial for the weekly plan only: the paywall offers it
        assertEquals(android.view.View.VISIBLE, binding.offerLayout.visibility)
        assertEquals("Free trial", binding.offerTitle.text.toString())
        assertEquals("Then $1.99", binding.offerSubtitle.text.toString())
        // Once prices have loaded the loading overlay is gone.
        assertEquals(android.view.View.GONE, binding.loadingLayout.root.visibility)
    }

    @Test
    fun continueWithoutAUserIdFailsWithMinus3001() {
        // No user id is stored here (notVip removed it), which is why Continue fails.
        val controller = openPaywall()
        val activity = controller.get()
        click { activity.requireBinding().continueButton.performClick() }

        assertEquals(1, failDialogs(activity).size)
        assertFalse(activity.isFinishing)
        // the failure is reported with its code (sent when the app goes to the background)
        controller.pause().stop()
        // Both the paywall and its host are stopped, so no started activity remains.
        host!!.pause().stop()
        // Polls until the fail event reaches the server, then takes the latest one with that name.
        val event = await { LocalServer.events().lastOrNull { it["pc1u"].asString == "vip_subscription_fail" } }
        assertEquals("-3001", event["h3f6"].asString)
    }

    @Test
    fun unpaidPurchaseShowsTheFailDialogOnce() {
        // With a user id the purchase reaches the billing client, which reports the yearly product
        // unpaid.
        AppPrefs.mmkv()!!.encode("KEY_USER_ID", 10001L)
        val activity = openPaywall().get()

        click { activity.requireBinding().continueButton.performClick() }
        // single() also asserts exactly one fail dialog was shown.
        val dialog = failDialogs(activity).single()
        dialog.dismiss()
        // A second failed attempt after dismissing must not show the dialog again.
        click { activity.requireBinding().continueButton.performClick() }

        assertTrue(failDialogs(activity).isEmpty())
        assertFalse(VipManager.isVip())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun paidPurchaseMakesTheUserVipAndCloses() {
        AppPrefs.mmkv()!!.encode("KEY_USER_ID", 10001L)
        // Marked paid before the paywall opens, so the first Continue succeeds.
        BillingClient.setPaidForTest("reader_vip_year", true)
        val controller = openPaywall()
        val activity = controller.get()

        click { activity.requireBinding().continueButton.performClick() }
        await { true.takeIf { activity.isFinishing } }

        assertTrue(VipManager.isVip())
        assertTrue(failDialogs(activity).isEmpty())
        // closing after a purchase is no page close (events are sent when the app goes to the background)
        val sent = LocalServer.events().size
        controller.pause().stop().destroy()
        host!!.pause().stop()
        val names = await { LocalServer.events().drop(sent).map { it["pc1u"].asString }.takeIf { "vip_page_exit" in it } }
        assertFalse("vip_page_close" in names)
    }

    @Test
    fun retainOfferOnlyForUsersWhoAreNotVip() {
        val activity = openPaywall().get()
        // The retain dialog appears without any tap, so the test just waits for it.
        val retain = await { activity.supportFragmentManager.fragments.filterIsInstance<RetainDialog>().firstOrNull() }
        // taking the offer starts the purchase: without a user id it fails as Continue does
        click { retain.dialog!!.findViewById<android.view.View>(com.tallator.free.viewer.documentreader.R.id.retain_continue).performClick() }
        // Runs the posted work so the failed purchase can add its dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, failDialogs(activity).size)

        VipManager.setVip(true)
        // A second paywall opened as a VIP user, in the same test, to compare.
        val vip = openPaywall().get()
        // The main looper is drained so a retain dialog would have had its chance to appear before
        // the null check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vip.supportFragmentManager.fragments.filterIsInstance<RetainDialog>().firstOrNull())
    }
}
