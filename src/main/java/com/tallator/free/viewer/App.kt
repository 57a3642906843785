package com.tallator.free.viewer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.auth.TokenClearJob
import app.docs2.AppLifecycleHandler
import app.docs2.WebViewLockCleaner
import app.tracking.ActivityTracker
import adsdk.AdSdk
import app.tracking.AppConfig
import app.tracking.SdkManager
import com.blankj.utilcode.util.Utils
import com.tallator.free.viewer.work.PeriodicScanWorker
import com.tallator.free.viewer.work.ScreenUnlockReceiver
import core.AppContextProvider
import core.MmkvInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The application: publishes the context, starts the key-value store and applies the stored
 * day/night mode before any screen starts; then clears a stale WebView lock, starts tracking
 * (sessions through ActivityTracker) and makes sure a guest token exists for the backend.
 */
class App : Application(), Configuration.Provider {
    companion object {
        @JvmField
        var instance: App? = null

        @JvmStatic
        fun getInstance(): App = instance!!

        @JvmStatic
        fun getContext(): Context = getInstance().applicationContext

        const val PERIODIC_SCAN_WORK = "com.tallator.free.viewer.documentreader_periodic"
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextProvider.setContext(this)
        // what utilcode's own start-up provider does (library manifests are not merged)
        Utils.init(this)
        MmkvInitializer.initialize()
        AppCompatDelegate.setDefaultNightMode(
            if (AppPrefs.getBool("key_day_night_mode", false)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        // before any WebView or ad SDK starts
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.IO, block = WebViewLockCleaner(this, null) as suspend CoroutineScope.() -> Unit)
        val config = AppConfig.INSTANCE
        config.appsFlyerKey = "AF_DEV_KEY_PLACEHOLDER"
        config.signKey = "TRACK_SIGN_KEY_PLACEHOLDER"
        SdkManager.instance.init2(this, config)
        // the ad mediation's unit config; ads reload on the way back to the foreground
        AdSdk.init(this)
        ActivityTracker.INSTANCE.listeners.add(AppLifecycleHandler())
        // fetches the guest token once (kept afterwards) and sends a push token that waited for it
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.IO, block = TokenClearJob(null) as suspend CoroutineScope.() -> Unit)
        // the hourly reminder check, and the same check each time the user unlocks the device
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            PERIODIC_SCAN_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(PeriodicScanWorker::class.java, 1, TimeUnit.HOURS).build()
        )
        // USER_PRESENT reaches only receivers registered at run time
        ContextCompat.registerReceiver(
            this, ScreenUnlockReceiver(), IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /** WorkManager starts on demand with this (no start-up provider: library manifests are not merged). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
