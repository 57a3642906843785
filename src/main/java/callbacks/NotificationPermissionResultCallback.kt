/*
 * Passes the prompt's result, and whether a rationale should now be shown, to the slot's callback.
 * The callback is read when the answer arrives, so the one set last is called; an empty slot calls
 * nothing.
 */
package callbacks

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import permission.PermissionHelper

/** The notification permission prompt's answer (Android 13 and later), handed to the slot's callback. */
class NotificationPermissionResultCallback(
    private val slot: PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>,
    private val activity: Activity
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        // Asked after the prompt has closed, so it reflects the answer just given.
        val rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
        // From this callback the third argument is always true and the fourth always null.
        slot.callback?.invoke(result, rationale, true, null)
    }
}
