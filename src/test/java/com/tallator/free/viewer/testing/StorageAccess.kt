package com.tallator.free.viewer.testing

import android.app.AppOpsManager
import android.app.Application
import android.os.Environment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** All-files access (what PermissionChecks.hasStoragePermission asks for from API 30) on a mounted storage. */
object StorageAccess {
    fun grant(app: Application) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Environment.isExternalStorageManager() looks at the first external dir, which Robolectric leaves unset
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().absolutePath)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    }
}
