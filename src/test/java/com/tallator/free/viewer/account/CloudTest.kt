/*
 * Checks two cloud screens, each built from its launch intent. The login guide must hand over to
 * the login screen and close. The share screen must copy first the link, then the file name, to
 * the system clipboard. It receives its file as a CloudFileEntity extra under the
 * CLOUD_FILE_ENTITY_TAG key.
 */
package com.tallator.free.viewer.account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tallator.free.viewer.account.AccountTest.Companion.click
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.cloud.CloudLoginGuideActivity
import com.tallator.free.viewer.ui.cloud.CloudShareActivity
import com.tallator.free.viewer.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import localserver.LocalServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zb.CloudFileEntity

@RunWith(RobolectricTestRunner::class)
class CloudTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }

    @Test
    fun loginGuideLeadsToTheLoginScreen() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The launcher only starts an intent from the host; the guide is then built from the
        // intent the host recorded.
        CloudLoginGuideActivity.Launcher.start(host, "home")
        val guide = Robolectric.buildActivity(CloudLoginGuideActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        click { guide.findViewById<android.view.View>(R.id.dy).performClick() }

        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun shareScreenCopiesTheLinkAndTheFileName() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, CloudShareActivity::class.java)
            .putExtra("CLOUD_FILE_ENTITY_TAG", CloudFileEntity("Report 2024.pdf"))
        val share = Robolectric.buildActivity(CloudShareActivity::class.java, intent).setup().get()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Report 2024.pdf", share.binding.fileNameText.text.toString())

        click { share.binding.copyUrlButton.performClick() }
        // The copied link must match the text the screen shows exactly and must be an https
        // address.
        assertEquals(share.binding.urlText.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("https://"))

        click { share.binding.copyFileNameButton.performClick() }
        // The second copy replaces the clip, so item 0 now holds the file name.
        assertEquals("Report 2024.pdf", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // latestToast idles the main looper before reading, so the toast from this last copy is
        // the one compared.
        assertEquals(share.getString(R.string.cloud_copied), AccountTest.latestToast())
    }
}
