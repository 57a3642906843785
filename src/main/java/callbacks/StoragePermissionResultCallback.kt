/*
 * Passes the storage prompt's result to the slot's callback, with whether a rationale for
 * WRITE_EXTERNAL_STORAGE should be shown; an empty slot calls nothing.
 */
package callbacks

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import permission.PermissionHelper

/** The storage permission prompt's answer (below Android 11), handed to the slot's callback. */
class StoragePermissionResultCallback(
    private val slot: PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>,
    private val activity: Activity
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        // Read after the prompt closes, so it reflects the answer just given.
        val rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // true and null are fixed for this callback, as in the notification prompt's.
        slot.callback?.invoke(result, rationale, true, null)
    }
}
