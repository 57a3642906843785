package app.files;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.datastore.preferences.protobuf.o1_2;

import app.docs2.LocaleUtil;
import app.docs2.ReportStats;
import core.MmkvInitializer;
import com.tallator.free.viewer.ui.ReaderSplashActivity;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Locale;

import office.render.DrawingUtils;

import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {
   @NotNull
   public static final com.blankj.utilcode.util.NotificationUtils.ChannelConfig channel;
   public static final int pendingIntentFlags;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // FLAG_IMMUTABLE on Android 12 and later
      pendingIntentFlags = sdkInt >= 31 ? 67108864 : 0;
      // Two channels are built, but only the reminder one is kept in channel and used by
      // showNotification.
      com.blankj.utilcode.util.NotificationUtils.ChannelConfig docsChannel = new com.blankj.utilcode.util.NotificationUtils.ChannelConfig("DocsNotification", "Docs Notification", 3);
      // NotificationChannel exists only from API 26, so every channel call is guarded.
      if (sdkInt >= 26) {
         docsChannel.getNotificationChannel().setShowBadge(true);
      }

      com.blankj.utilcode.util.NotificationUtils.ChannelConfig reminderChannel = new com.blankj.utilcode.util.NotificationUtils.ChannelConfig("DocsReminderNotification", "Docs Reminder Notification", 4);
      NotificationChannel rawChannel = reminderChannel.getNotificationChannel();
      if (sdkInt >= 26) {
         rawChannel.enableVibration(true);
      }

      if (sdkInt >= 26) {
         rawChannel.setShowBadge(true);
      }

      if (sdkInt >= 26) {
         rawChannel.enableLights(true);
      }

      channel = reminderChannel;
   }

   /**
    * Returns true when the time saved under key falls on a different calendar day than now, in the
    * default time zone. An empty key, a missing value or a storage error leaves savedTime at 0,
    * the epoch, which counts as a different day.
    */
   public static final boolean isNewDay(@NotNull String key) {
      long now = System.currentTimeMillis();
      long savedTime = 0L;
      boolean isEmpty = TextUtils.isEmpty(key);
      boolean newDay = false;
      if (!isEmpty) {
         try {
            // The second null check inside the lock stops two threads from both initializing the
            // store.
            if (o1_2.a == null) {
               synchronized (MmkvInitializer.class) {
                  if (o1_2.a == null) {
                     MmkvInitializer.initialize();
                     o1_2.a = MMKV.defaultMMKV();
                  }
               }
            }

            MMKV mmkv = o1_2.a;
            if (mmkv != null) {
               savedTime = mmkv.decodeLong(key, 0L);
            }
         } catch (Throwable e) {
            savedTime = 0L;
         }
      }

      // Compare both timestamps as yyyyMMdd numbers
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(now);
      // Calendar months are 0-based, hence the +1. Year Y, month index 2 and day 5 give Y*10000 +
      // 300 + 5, so Y0305.
      long today = (long) (calendar.get(1) * 10000);
      long monthPart = (long) ((calendar.get(2) + 1) * 100);
      today = today + monthPart + (long) calendar.get(5);
      calendar.setTimeInMillis(savedTime);
      long savedDay = (long) (calendar.get(1) * 10000);
      monthPart = (long) ((calendar.get(2) + 1) * 100);
      savedDay = savedDay + monthPart + (long) calendar.get(5);
      if (today != savedDay) {
         newDay = true;
      }

      return newDay;
   }

   /**
    * Stores the current time under key. An empty key is ignored and storage errors are swallowed,
    * so after a failed save, isNewDay keeps returning true.
    */
   public static final void saveTimestamp(@NotNull String key) {
      long now = System.currentTimeMillis();
      if (!TextUtils.isEmpty(key)) {
         try {
            if (o1_2.a == null) {
               synchronized (MmkvInitializer.class) {
                  if (o1_2.a == null) {
                     MmkvInitializer.initialize();
                     o1_2.a = MMKV.defaultMMKV();
                  }
               }
            }

            MMKV mmkv = o1_2.a;
            if (mmkv != null) {
               mmkv.encode(key, now);
            }

         } catch (Throwable e) {
         }
      }
   }

   /**
    * Returns false only for a null context. A non-Activity context is rewrapped with the app
    * locale so the strings follow it; an Activity is used as is.
    */
   public static final boolean showNotification(Context context, int type) {
      Context localizedContext;
      if (!(context instanceof Activity)) {
         if (context == null) {
            localizedContext = null;
         } else {
            Locale locale = LocaleUtil.getAppLocale();
            if (locale != null) {
               Configuration configuration = context.getResources().getConfiguration();
               configuration.setLocale(locale);
               localizedContext = context.createConfigurationContext(configuration);
            } else {
               localizedContext = context;
            }
         }
      } else {
         localizedContext = context;
      }

      if (localizedContext == null) {
         return false;
      }

      int notificationId = androidx.emoji2.text.n_2.f(type);
      String title = localizedContext.getString(androidx.emoji2.text.n_2.i(type));
      String content = localizedContext.getString(androidx.emoji2.text.n_2.c(type));
      // 872448000 = 0x34008000 = NEW_TASK | SINGLE_TOP | CLEAR_TOP | CLEAR_TASK.
      Intent intent = new Intent(context, ReaderSplashActivity.class).putExtra("from", androidx.emoji2.text.n_2.d(type))
            .addFlags(872448000);
      // FLAG_UPDATE_CURRENT combined with the platform-dependent flags
      PendingIntent pendingIntent = PendingIntent.getActivity(context, androidx.emoji2.text.n_2.h(type), intent, pendingIntentFlags | 134217728);
      long time = System.currentTimeMillis();
      WalkEnterFilter builder = new WalkEnterFilter(time, context, title, content, pendingIntent);
      // The tag is null, so a later notify with the same id replaces this notification.
      NotificationManagerCompat.from(com.blankj.utilcode.util.Utils.getApp())
            .notify((String) null, notificationId, com.blankj.utilcode.util.NotificationUtils.getNotification(channel, builder));
      String event = androidx.emoji2.text.n_2.g(type);
      ReportStats.reportEvent("create_notify", event);
      DrawingUtils.setProperty("vca1", event);
      return true;
   }
}
