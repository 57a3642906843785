/*
 * Runs one pass of reminder checks that post through NotificationHelper, and does nothing when
 * notifications are off or ActivityTracker reports the app in the foreground. In order, it handles
 * two time-of-day reminders, each limited to once per day by a stored key. Then, with storage
 * permission from 6:00 on, it runs a media scan and a query for images added since the last check.
 * Last comes a reminder for a document returned by DocRepository. State between runs lives in
 * MMKV, through AppPrefs and NotificationHelper's day keys.
 */
package com.tallator.free.viewer.work

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.datastore.preferences.protobuf.AppPrefs
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.tallator.free.viewer.db.DocRepository
import com.tencent.mmkv.MMKV
import app.files.NotificationHelper
import app.docs2.MediaFileScanner
import app.docs2.PermissionChecks
import core.MmkvInitializer
import app.tracking.ActivityTracker
import java.util.Calendar
import kotlin.math.abs

class OneTimeScanWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        ///////////////////////////////////////////////////////////////////////
        val context = applicationContext

        // 检查通知是否关闭
        if (!PermissionChecks.areNotificationsEnabled(context) || ActivityTracker.INSTANCE.foreground) return Result.success()

        // Local hour from 0 to 23, read once so that every window below uses the same value.
        val hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        val dontForgetKey = "key_dont_forgot_time"
        // Covers 9:00 through 11:59; the timestamp is saved before posting, so the day counts as
        // done even if the post fails.
        if (hourOfDay in 9..11 && NotificationHelper.isNewDay(dontForgetKey)) {
            NotificationHelper.saveTimestamp(dontForgetKey)
            NotificationHelper.showNotification(context, 5)
        }

        val gotoBedKey = "key_goto_bed_time"
        // Same once-per-day pattern with its own key, covering 21:00 through 23:59.
        if (hourOfDay in 21..23 && NotificationHelper.isNewDay(gotoBedKey)) {
            NotificationHelper.saveTimestamp(gotoBedKey)
            NotificationHelper.showNotification(context, 6)
        }

        // Media checks skip the hours before 6:00; the document reminder further down runs
        // regardless.
        if (PermissionChecks.hasStoragePermission(context) && hourOfDay >= 6) {
            //
            // Scan media files and notify when any are found
            val scanAudio = MediaFileScanner.scanIfDue(context)
            // Any non-empty scan result posts type 1 once; null or empty posts nothing.
            if (!scanAudio.isNullOrEmpty()) {
                NotificationHelper.showNotification(context, 1)
            }

            //
            // Check media new nếu cần [6h sáng]
            val lastTimestamp: Long = if (!TextUtils.isEmpty("key_new_photos_scan_time")) {
                // A missing instance or a failed read gives 0, which makes the one-hour gap below
                // always pass.
                try {
                    AppPrefs.mmkv()?.decodeLong("key_new_photos_scan_time", 0L) ?: 0L
                } catch (t: Throwable) {
                    0L
                }
            } else 0L
            // Read the same way; a 0 here keeps the image query from running at all.
            val lastCheckDetectedImages: Long = if (!TextUtils.isEmpty("key_detected_images_last_time")) {
                try {
                    AppPrefs.mmkv()?.decodeLong("key_detected_images_last_time", 0L) ?: 0L
                } catch (t: Throwable) {
                    0L
                }
            } else 0L
            var shouldShowNewImages: Boolean = false
            val now = System.currentTimeMillis()
            // Needs a stored detection time, no show stamp yet today, and at least one hour
            // (3,600,000 ms) since the last scan; a scan 40 minutes ago blocks this run.
            if (lastCheckDetectedImages > 0 && NotificationHelper.isNewDay("key_new_photos_show_time") && abs(now - lastTimestamp) >= 3600_000) {
                try {
                    val resolver = context.contentResolver
                    if (resolver != null) {
                        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        val projection = arrayOf(MediaStore.Images.Media.DATE_ADDED)

                        var cursor: Cursor? = null
                        // From API 30 the sort and one-row limit go in query arguments; older
                        // releases append them to the sort-order string instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val queryArgs = Bundle().apply {
                                putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, projection)
                                putInt(
                                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                                )
                                putInt(ContentResolver.QUERY_ARG_LIMIT, 1)   // chỉ lấy 1 dòng đầu tiên
                                putInt(ContentResolver.QUERY_ARG_OFFSET, 0)
                            }
                            cursor = resolver.query(uri, projection, queryArgs, null)
                        } else {
                            // fallback: tự nối LIMIT/OFFSET vào sortOrder
                            val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT 1 OFFSET 0"
                            cursor = resolver.query(uri, projection, null, null, sortOrder)
                        }

                        // use also accepts a null cursor; both times are stamped before any row is
                        // read, so an empty result still restarts the one-hour gap.
                        cursor.use { c ->
                            // Lưu timestamp kiểm tra
                            AppPrefs.putLong(now, "key_detected_images_last_time")
                            AppPrefs.putLong(now, "key_new_photos_scan_time")

                            // Nếu đã check rồi mà có ảnh mới
                            if (c != null && c.moveToFirst()) {
                                // DATE_ADDED values below 9,999,999,999 are scaled from seconds to
                                // milliseconds, so 5,000 becomes 5,000,000; larger values are kept
                                // as they are.
                                val latestDate = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                                // latestDate là epoch seconds
                                val latestMs = if (latestDate < 9_999_999_999L) latestDate * 1000 else latestDate
                                // Compared with the detection time read before this run's stamp,
                                // so only images added after the previous check count.
                                if (latestMs > lastCheckDetectedImages) {
                                    shouldShowNewImages = true
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            // The show key is stamped only if showNotification returns true, so a failed post
            // leaves today's gate open.
            if (shouldShowNewImages && NotificationHelper.showNotification(context, 3)) {
                NotificationHelper.saveTimestamp("key_new_photos_show_time")
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Lấy tài liệu gần nhất bị dở chưa đọc hoặc chưa xem
        val doc = DocRepository.getDatabase().docDao().findLeastRecentBefore(System.currentTimeMillis() - 22 * 3600_000) // <22h
        // The lookup was given a cutoff 22 hours before now; a null result skips the reminder.
        if (doc != null) {
            // Kiểm tra thời gian nhắc tài liệu chưa hoàn thành
            val currentTime = System.currentTimeMillis()
            val lastNotifiedKey = "key_not_finished_reminder_time"
            val lastNotifiedTime: Long = if (!TextUtils.isEmpty(lastNotifiedKey)) {
                try {
                    // Lazily create the shared MMKV instance
                    if (AppPrefs.instance == null) {
                        // The second null test inside the lock stops two threads from both
                        // initialising MMKV and assigning the default instance.
                        synchronized(MmkvInitializer::class.java) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize()
                                AppPrefs.instance = MMKV.defaultMMKV()
                            }
                        }
                    }
                    AppPrefs.instance?.decodeLong(lastNotifiedKey, 0L) ?: 0L
                } catch (t: Throwable) {
                    0L
                }
            } else 0L
            // Needs strictly more than 24 hours (86,400,000 ms) since the last reminder; a stored
            // or fallback 0 makes it fire at once.
            val isTimeToNotify = (currentTime - lastNotifiedTime) > 24 * 3600_000

            if (isTimeToNotify) {
                // Hiển thị thông báo
                NotificationHelper.showNotification(context, 2)

                // Lưu lại thời điểm đã thông báo
                val currentTimeMmkv = System.currentTimeMillis()
                if (!TextUtils.isEmpty(lastNotifiedKey)) {
                    try {
                        // Lazily create the shared MMKV instance
                        if (AppPrefs.instance == null) {
                            synchronized(MmkvInitializer::class.java) {
                                if (AppPrefs.instance == null) {
                                    MmkvInitializer.initialize()
                                    AppPrefs.instance = MMKV.defaultMMKV()
                                }
                            }
                        }
                        // Stamped without checking showNotification's result; a failed write is
                        // swallowed, so the next run may remind again.
                        AppPrefs.instance?.encode(lastNotifiedKey, currentTimeMmkv)
                    } catch (t: Throwable) {
                    }
                }
            }
        }

        return Result.success()
    }
}
