/*
 * Drives the push-message service under Robolectric against the local test server. A new token
 * must appear among the server's stored push tokens, and a data message of type 1 must post a
 * notification whose tap intent opens ReaderSplashActivity with the from extra set. Each test
 * builds a fresh service and runs create() before calling its callback.
 */
package com.tallator.free.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.emoji2.text.NotificationType;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.messaging.RemoteMessage;
import com.tallator.free.viewer.ui.ReaderSplashActivity;
import com.tallator.free.viewer.work.FCMService;
import localserver.LocalServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Out of test-compile (pom.xml) while NotificationHelper's ReaderSplashActivity is out of the build. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void newTokenReachesTheBackend() {
        Robolectric.buildService(FCMService.class).create().get().onNewToken("fcm-new");
        // The token upload does not finish on the test thread, so await drains the main looper and
        // checks the server up to 200 times, 50 ms apart; returning null keeps it waiting.
        TrackingTest.Companion.await(() -> LocalServer.pushTokens().containsValue("fcm-new") ? true : null);
    }

    @Test
    public void messagePostsItsNotificationTypeWithTheFromExtra() {
        Bundle data = new Bundle();
        data.putString("type", "1");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Context context = ApplicationProvider.getApplicationContext();
        // The notification is looked up by the id that NotificationType.notificationId gives for
        // 1, the same type the data message carried.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(NotificationType.notificationId(1));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReaderSplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("NOTIFICATION_NEW_DOCS", tap.getStringExtra("from"));
    }
}
