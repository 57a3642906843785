/*
 * Exercises the feedback, about and default-PDF-app screens, each as a standalone activity under
 * Robolectric against the local test server. Tests reach widgets through the activity's binding
 * and tap them with a helper that clears the shared tap guard and drains the main looper. They
 * then read the outcome from started intents, toasts, the server's recorded feedback or the
 * activity's finishing state. Feedback is checked for one sent message and for three refusals that
 * must leave the server's request count unchanged.
 */
package com.tallator.free.viewer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.ui.bindings.AboutActivityBinding
import app.ui.bindings.FeedbackActivityBinding
import com.tallator.free.viewer.TrackingTest.Companion.await
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.testing.FileProviders
import com.tallator.free.viewer.ui.ReaderSplashActivity
import com.tallator.free.viewer.ui.other.LaunchDefaultChooseActivity
import com.tallator.free.viewer.ui.other.LaunchDefaultResetActivity
import com.tallator.free.viewer.ui.setting.AboutActivity
import com.tallator.free.viewer.ui.setting.FeedbackActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import databinding.LaunchDefaultChooseBinding
import databinding.LaunchDefaultResetBinding
import localserver.LocalServer
import office.render.DrawingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import otherui.ChooseClickListener

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    /** A tap, however soon after the last one (the screens drop taps within 300 ms). */
    private fun tap(view: View) {
        // Zeroing the shared last-tap time lets taps in quick succession all pass the guard.
        DrawingUtils.lastCallTime = 0L
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the last toast (ToastUtils shows its text in a view of its own). */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Builds and sets up a fresh feedback activity and fills both fields before any tap; it
     * returns the activity, for its finishing state and strings, together with the binding.
     */
    private fun feedbackScreen(content: String, contact: String): Pair<FeedbackActivity, FeedbackActivityBinding> {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val binding = activity.binding as FeedbackActivityBinding
        binding.content.setText(content)
        binding.contact.setText(contact)
        return activity to binding
    }

    @Test
    fun feedbackReachesTheServerAndClosesTheScreen() {
        val (activity, binding) = feedbackScreen("Pages turn slowly in long PDFs", "reader@example.com")
        // The counter shows the length of the message set above: "Pages turn slowly in long PDFs"
        // is 30 characters.
        assertEquals("30", binding.contentCount.text.toString())

        tap(binding.submit)

        // await polls until the activity is finishing, which happens after the send, so the
        // server's last record can be read next.
        await { activity.takeIf { it.isFinishing } }
        val sent = LocalServer.feedback().last()
        assertEquals("Pages turn slowly in long PDFs", sent["content"].asString)
        assertEquals("reader@example.com", sent["contact"].asString)
        assertEquals("", sent["attach"].asString)
        assertEquals(activity.getString(R.string.feedback_sent), lastToast())
    }

    @Test
    fun feedbackIsRefusedWithABadEmailAnEmptyMessageOrNoNetwork() {
        // Counts earlier requests to the feedback path, so the final check proves that none of the
        // three refused submits reached the server.
        val before = LocalServer.count("/system/feedback")

        val (badEmail, badEmailBinding) = feedbackScreen("Crashes on open", "reader@example")
        tap(badEmailBinding.submit)
        assertEquals(badEmail.getString(R.string.c8), lastToast())
        assertFalse(badEmail.isFinishing)

        // Clears the earlier toast, so a null below means the blank submit showed no toast at all.
        ShadowToast.reset()
        val (blank, blankBinding) = feedbackScreen("   ", "")
        // The button stays enabled for whitespace-only text, so the refusal must come from the
        // submit handling itself.
        assertTrue(blankBinding.submit.isEnabled)
        tap(blankBinding.submit)
        assertNull(lastToast())
        assertFalse(blank.isFinishing)

        val (offline, offlineBinding) = feedbackScreen("Crashes on open", "")
        val connectivity = offline.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the screen see no connection, which leads to the offline
        // toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tap(offlineBinding.submit)
        assertEquals(offline.getString(R.string.c_), lastToast())
        assertFalse(offline.isFinishing)

        // Gives any late asynchronous send time to reach the server before the count is compared.
        Thread.sleep(300)
        assertEquals(before, LocalServer.count("/system/feedback"))
    }

    @Test
    fun aboutOpensThePrivacyPolicy() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        tap((activity.binding as AboutActivityBinding).privacyPolicy)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://site.example/privacy-policy", started.dataString)
    }

    @Test
    fun chooseAsksTheSystemToOpenAPdfThenCloses() {
        FileProviders.forgetRoots()
        val activity = Robolectric.buildActivity(LaunchDefaultChooseActivity::class.java).setup().get()
        val binding = activity.binding as LaunchDefaultChooseBinding
        // The title joins the two strings with one space between them.
        assertEquals(activity.getString(R.string.jt) + " " + activity.getString(R.string.app_name), binding.titleText.text.toString())

        tap(binding.confirmButton)

        // a PDF of the app's cache, which the app's own VIEW filter takes
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
        // Masks out the other flags, so only the read grant is checked.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Opens the granted URI through the activity's resolver and parses it with PdfBox; the
        // file must be a valid one-page PDF.
        val pages = activity.contentResolver.openInputStream(started.data!!)!!.use { PDDocument.load(it).use { it.numberOfPages } }
        assertEquals(1, pages)
        // MATCH_DEFAULT_ONLY resolves the intent as an implicit start would, so the app's own
        // splash activity must be the handler.
        val opener = activity.packageManager.resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(ReaderSplashActivity::class.java.name, opener.name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resetOpensTheCurrentPdfAppsDetailsThenCloses() {
        FileProviders.forgetRoots()
        val activity = Robolectric.buildActivity(LaunchDefaultResetActivity::class.java).setup().get()
        val pdfViewer = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.other.pdfviewer"; name = "com.other.pdfviewer.View" }
        }
        // Registers the other viewer against the same intent the screen queries, built by
        // ChooseClickListener.pdfIntent, so the screen finds it as the current PDF handler.
        shadowOf(activity.packageManager).addResolveInfoForIntent(ChooseClickListener.pdfIntent(activity), pdfViewer)

        tap((activity.binding as LaunchDefaultResetBinding).confirmButton)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The details page is addressed by a package: URI that names the resolved viewer's
        // package.
        assertEquals("package:com.other.pdfviewer", started.dataString)
        assertTrue(activity.isFinishing)
    }
}
