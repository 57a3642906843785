/*
 * Periodic work that, only while the screen is interactive, enqueues OneTimeScanWorker as unique
 * work under the name ScreenUnlockReceiver also uses, replacing any request still pending. Errors
 * are printed and the worker still reports success.
 */
package com.tallator.free.viewer.work

import android.content.Context
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

class PeriodicScanWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        try {
            val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // isInteractive is false while the screen is off, so nothing is queued then.
            if (pm.isInteractive) {
                val workManager = WorkManager.getInstance(applicationContext)
                try {
                    // A failed cancel is ignored; the REPLACE policy below swaps out pending work
                    // under this name anyway.
                    workManager.cancelUniqueWork("com.tallator.free.viewer.documentreader_unlock")
                } catch (t: Throwable) {
                }

                workManager.enqueueUniqueWork("com.tallator.free.viewer.documentreader_unlock", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest
                    .Builder(OneTimeScanWorker::class.java)
                    .addTag("com.tallator.free.viewer.documentreader_unlock")
                    .build())
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return Result.success()
    }
}
