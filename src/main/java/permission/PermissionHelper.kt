package permission

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import app.docs2.PermissionChecks

/**
 * Asking for access to the device's files. A slot holds the action that asks (the system page or
 * prompt) and the callback its result goes to. The callback takes: granted; whether a rationale
 * should be shown; whether the answer came back from the system page or prompt; and the action
 * that asks, when it has still to be asked.
 */
object PermissionHelper {
    class ActionSlot<T> {
        var action: Function0<*>? = null

        var callback: T? = null

        /** Runs the slot's action; does nothing when the slot has none. */
        fun requestAction(): () -> Unit = { action?.invoke() }
    }

    /**
     * Answers at once when the app already has access; otherwise hands the callback the slot's
     * action, and the same callback gets the system page's answer later.
     */
    @JvmStatic
    fun launch(
        activity: Activity,
        slot: ActionSlot<(Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit>,
        callback: Function4<Boolean, Boolean, Boolean, (() -> Unit)?, Any?>
    ) {
        val cb: (Boolean, Boolean, Boolean, (() -> Unit)?) -> Unit = { granted, rationale, fromSystem, action ->
            callback.invoke(granted, rationale, fromSystem, action)
        }
        slot.callback = cb
        if (PermissionChecks.hasStoragePermission(activity)) {
            cb(true, false, false, null)
        } else {
            val rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            cb(false, rationale, false, slot.requestAction())
        }
    }
}
