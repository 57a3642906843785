package com.tallator.free.viewer.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.emoji2.text.NotificationType;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.docs2.DocType;
import app.docs2.PermissionChecks;
import app.tracking.ActivityTracker;
import com.tallator.free.viewer.App;
import com.tallator.free.viewer.TrackingTest;
import com.tallator.free.viewer.db.DocRepository;
import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.testing.StorageAccess;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ScanWorkersTest {
    private final App app = ApplicationProvider.getApplicationContext();
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void deviceInTheAfternoonWithStorageAccess() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // 14:xx local time: past the 6:00 start of scans, outside the morning and evening reminder windows
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
        StorageAccess.INSTANCE.grant(app);
        ActivityTracker.INSTANCE.foreground = false;
        assertTrue(PermissionChecks.hasStoragePermission(app));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private static String from(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("from");
    }

    private static File newPdf(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        return file;
    }

    private void awaitOneTimeCheck() {
        TrackingTest.Companion.await(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.tallator.free.viewer.documentreader_unlock").get();
                return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED ? true : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void hourlyRunWithANewPdfPostsNewDocumentsAndUnfinishedDocumentNotices() throws Exception {
        AppPrefs.putLong(0L, "key_storage_scan_time");
        AppPrefs.putLong(0L, "key_not_finished_reminder_time");
        DocEntity opened = DocEntity.fromFile(newPdf("opened.pdf"), DocType.PDF, 0);
        opened.setPage(3);
        opened.setRecentTime(System.currentTimeMillis() - 23 * 3600_000L);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> DocRepository.INSTANCE.insertDoc(opened, continuation));
        newPdf("hourly.pdf");

        app.onCreate();
        WorkInfo periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork(App.PERIODIC_SCAN_WORK).get().get(0);
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(periodic.getId());
        awaitOneTimeCheck();

        assertEquals("NOTIFICATION_NEW_DOCS", from(notifications().getNotification(NotificationType.notificationId(1))));
        assertEquals("NOTIFICATION_NOT_FINISHED", from(notifications().getNotification(NotificationType.notificationId(2))));
    }

    @Test
    public void unlockStartsTheOneTimeCheckWhichScansAtMostHourly() throws Exception {
        AppPrefs.putLong(System.currentTimeMillis(), "key_storage_scan_time");
        AppPrefs.putLong(System.currentTimeMillis(), "key_not_finished_reminder_time");
        newPdf("unlock.pdf");

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        awaitOneTimeCheck();

        assertNull(notifications().getNotification(NotificationType.notificationId(1)));
        assertNull(notifications().getNotification(NotificationType.notificationId(2)));
    }
}
