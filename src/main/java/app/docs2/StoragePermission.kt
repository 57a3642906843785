package app.docs2

import android.content.Context

/** Whether the app may read the documents on the device's storage (PermissionChecks). */
fun Context.hasStoragePermission(): Boolean = PermissionChecks.hasStoragePermission(this)
