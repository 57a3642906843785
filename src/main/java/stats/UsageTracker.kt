package stats

import android.app.Application
import androidx.datastore.preferences.protobuf.AppPrefs

/**
 * Counts how often each feature was used (7: merge done, 8: merge failed), in the app's store.
 */
object UsageTracker {
    fun isEnabled(app: Application?): Boolean = app != null

    fun track(app: Application, code: Int) {
        val key = "usage_count_$code"
        AppPrefs.putInt(AppPrefs.getInt(key, 0) + 1, key)
    }
}
