/*
 * Ignores the settings screen's result code and asks the system whether notifications are enabled
 * now, since coming back from settings carries no grant result.
 */
package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.docs2.PermissionChecks
import permission.PermissionHelper

/** Back from the notification settings (below Android 13): whether notifications are now on. */
class NotificationSettingsResultCallback(
    private val slot: PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>,
    private val activity: Activity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Rationale is always false here, as no prompt was shown; true and null match the other
        // permission callbacks.
        slot.callback?.invoke(PermissionChecks.areNotificationsEnabled(activity), false, true, null)
    }
}
