package com.tallator.free.viewer

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.protobuf.o1_2
import core.AppContextProvider
import core.MmkvInitializer

/**
 * The application: publishes the context, starts the key-value store and applies the stored
 * day/night mode before any screen starts.
 */
class App : Application() {
    companion object {
        @JvmField
        var instance: App? = null

        @JvmStatic
        fun getInstance(): App = instance!!

        @JvmStatic
        fun getContext(): Context = getInstance().applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextProvider.setContext(this)
        MmkvInitializer.initialize()
        AppCompatDelegate.setDefaultNightMode(
            if (o1_2.h("key_day_night_mode", false)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
