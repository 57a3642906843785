/*
 * Builds crash-report process descriptors from the running processes that share the app's uid.
 * getCurrentProcess asks getSameUidProcesses for that list and picks the entry whose pid is the
 * caller's own. When nothing matches, it falls back to createProcessInfo with a name taken from
 * the platform.
 */
package app.nativesession

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import crashreport.ProcessDetailsValue
import crashreport.ReportModel

object ProcessInfoProvider {

    fun createProcessInfo(
        name: String?,
        pid: Int = 0,
        importance: Int = 0,
    ): ProcessDetailsValue = ProcessDetailsValue.Builder().apply {
        // A null name is rejected with NullPointerException before any field is set, so no
        // descriptor is built without a process name.
        if (name == null) throw NullPointerException("Null processName")
        processName = name
        this.pid = pid
        this.importance = importance
        defaultProcess = false
    }.build()

    @JvmStatic
    fun getSameUidProcesses(context: Context): ArrayList<ProcessDetailsValue> {
        val uid: Int = context.applicationInfo.uid

        val applicationName = context.applicationInfo.processName

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list gives an empty result, and the uid
        // filter drops every other app's processes.
        val list = (am?.runningAppProcesses ?: emptyList())
            .filterNotNull()
            .filter { it.uid == uid }
            .map { info ->
                ProcessDetailsValue.Builder().apply {
                    processName = info.processName ?: throw NullPointerException("Null processName")
                    pid = info.pid
                    importance = info.importance
                    // Only the process whose name equals the application's declared process name
                    // is flagged as the default one.
                    defaultProcess = info.processName == applicationName
                }.build()
            }

        return ArrayList(list)
    }

    fun getCurrentProcess(context: Context): ReportModel.Session.Event.AppInfo.ProcessDetails {
        val pid = Process.myPid()
        val listProcesses = getSameUidProcesses(context)
        return listProcesses.firstOrNull {
            it.getPid() == pid
        } ?: run {
            // build default process info if no running process matched the current pid
            val name = when {
                Build.VERSION.SDK_INT >= 33 -> Process.myProcessName()
                Build.VERSION.SDK_INT >= 28 -> Application.getProcessName() ?: ""
                else -> ""
            }

            // The fallback keeps importance at 0 and defaultProcess false, because
            // createProcessInfo gets only the name and pid.
            createProcessInfo(name, pid)
        }
    }
}
