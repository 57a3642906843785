/*
 * On the user-present broadcast that follows an unlock, queues one OneTimeScanWorker pass as
 * unique work, replacing any pending request of the same name; other actions are ignored.
 */
package com.tallator.free.viewer.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class ScreenUnlockReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The loop runs at most once and serves as a block that break can leave early.
        while (true) {
            if (Intent.ACTION_USER_PRESENT != intent.action) break

            val workManager = WorkManager.getInstance(context)
            try {
                workManager.cancelUniqueWork("com.tallator.free.viewer.documentreader_unlock")
            } catch (t: Throwable) {}

            // Khởi tạo OneTimeWorkRequest
            val workRequest = OneTimeWorkRequest.Builder(OneTimeScanWorker::class.java)
                .addTag("com.tallator.free.viewer.documentreader_unlock")
                .build()

            // Đưa công việc vào WorkManager để thực thi
            workManager.enqueueUniqueWork("com.tallator.free.viewer.documentreader_unlock", ExistingWorkPolicy.REPLACE, workRequest)
            break
        }
    }

}
