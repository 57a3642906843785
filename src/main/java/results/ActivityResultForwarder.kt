package results

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import permission.PermissionHelper

/** Hands the document picker's result to the slot's callback. */
class ActivityResultForwarder(
    private val slot: PermissionHelper.ActionSlot<(ActivityResult) -> Unit>
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        slot.callback?.invoke(result)
    }
}
