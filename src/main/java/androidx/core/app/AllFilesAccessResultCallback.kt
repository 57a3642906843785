package androidx.core.app

import android.os.Environment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import permission.PermissionHelper

/** Back from the all-files access page (Android 11 and later): whether access is now granted. */
class AllFilesAccessResultCallback(
    private val slot: PermissionHelper.ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        slot.callback?.invoke(Environment.isExternalStorageManager(), false, true, null)
    }
}
