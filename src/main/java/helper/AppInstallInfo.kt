/*
 * Reads the app's first install time, in milliseconds since the epoch, from the package manager,
 * returning 0 when the lookup throws.
 */
package helper

import com.tallator.free.viewer.App

/** When the app was first installed. */
object AppInstallInfo {
    @JvmStatic
    fun installTime(): Long = try {
        val context = App.getContext()
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: Exception) {
        0L
    }
}
