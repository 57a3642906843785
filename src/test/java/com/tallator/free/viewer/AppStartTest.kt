/*
 * Checks that App.onCreate applies the stored "key_day_night_mode" flag: true sets
 * AppCompatDelegate's default to MODE_NIGHT_YES, false to MODE_NIGHT_NO.
 */
package com.tallator.free.viewer

import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun storedNightModeIsAppliedAtTheNextStart() {
        val app = ApplicationProvider.getApplicationContext<App>()
        AppPrefs.putBool("key_day_night_mode", true)
        // onCreate runs twice on the same app, so the mode must follow the latest stored value.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppPrefs.putBool("key_day_night_mode", false)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
