package com.tallator.free.viewer

import android.app.Activity
import android.os.Looper
import app.docs2.ReportStats
import app.tracking.ActivityTracker
import app.tracking.AppConfig
import app.tracking.AppUtils
import app.tracking.EventLogger
import app.tracking.InstallTask
import app.tracking.ReportTask
import app.tracking.RequestBuilder
import app.tracking.SdkManager
import com.appsflyer.AppsFlyerLib
import core.MmkvInitializer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.PropertyStore

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }

        fun <T> await(what: () -> T?): T {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                what()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }
    }

    @Before
    fun noActivityStartedYet() {
        // ActivityTracker counts per process; earlier tests in this JVM may have left activities started
        ActivityTracker.INSTANCE.startedCount = 0
        ActivityTracker.INSTANCE.foreground = false
    }

    @Test
    fun reportedEventReachesTheTrackingServerInTheSignedBody() {
        // the first activity enables tracking; going to the background flushes the queue
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        ReportStats.reportEvent("open_files_type", "PDF")
        activity.pause().stop()

        // other tests in this JVM (the readers) report open_files_type too, with other types
        val event = await { LocalServer.events().lastOrNull { it["pc1u"].asString == "open_files_type" && it["h3f6"].asString == "PDF" } }
        assertEquals("PDF", event["h3f6"].asString)
        val batch = LocalServer.uploads().first { it["ceu0"].asJsonArray.contains(event) }
        assertEquals("1", batch["wdvq"].asString)
        // the sign covers the sorted fields before sign and ceu0, then the sign key
        val signed = batch.deepCopy().apply { remove("sign"); remove("ceu0") }
        val source = StringBuilder().also { RequestBuilder.appendJson(it, null, signed, 0) }
        assertEquals(AppUtils.md5HexOf(source.append(AppConfig.INSTANCE.signKey).toString()), batch["sign"].asString)
    }

    @Test
    fun signUpGoesToAppsFlyerOnceTrackingStarted() {
        // a new install: sign-up not sent yet
        MmkvInitializer.remove("OyjXhJkR")
        EventLogger.signUpSent = false
        fun signUps() = AppsFlyerLib.getInstance().loggedEvents().count { it.first == "SIGN_UP" }
        val before = signUps()
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        await { signUps().takeIf { it > before } }
    }

    @Test
    fun reportEventsTheServerFailsToTakeGoOutAtTheNextFlush() {
        // a first start: tracking not started, register and install not reported yet
        val store = PropertyStore.INSTANCE
        store.executor.submit {}.get() // the saved queue is loaded
        MmkvInitializer.remove("j1LKyamf")
        MmkvInitializer.remove("IfMzAGG9")
        SdkManager.started = false
        InstallTask.installReported = false
        ReportTask.sentTasks.clear()
        val before = LocalServer.events().size
        LocalServer.failing(PropertyStore.UPLOAD_PATH, true)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup()
            // the install report fails, and so does its retry about a second later
            await { true.takeIf { !store.pendingTasks.containsKey(InstallTask().id) } }
            store.executor.submit {}.get()
            LocalServer.failing(PropertyStore.UPLOAD_PATH, false)

            // the next flush: the app goes to the background
            activity.pause().stop()
            await { LocalServer.events().drop(before).map { it["pc1u"]?.asString }.takeIf { it.containsAll(listOf("register", "install")) } }
        } finally {
            LocalServer.failing(PropertyStore.UPLOAD_PATH, false)
        }
    }
}
