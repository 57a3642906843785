/*
 * Builds and posts app notifications and keeps per-key once-a-day timestamps in MMKV. The static
 * block prepares the channel configs, keeps the high-importance reminder one as the channel used
 * for every notification, and picks PendingIntent flags by SDK level. isNewDay and saveTimestamp
 * share the lazily created MMKV instance in AppPrefs.instance, so a caller can check isNewDay
 * before showing and call saveTimestamp afterwards. showNotification localizes the text, builds a
 * tap intent to the splash screen, posts the notification and records the event.
 */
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
import androidx.datastore.preferences.protobuf.AppPrefs;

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
      pendingIntentFlags = sdkInt >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0;
      // Importance 3 matches NotificationManager.IMPORTANCE_DEFAULT.
      com.blankj.utilcode.util.NotificationUtils.ChannelConfig docsChannel = new com.blankj.utilcode.util.NotificationUtils.ChannelConfig("DocsNotification", "Docs Notification", 3);
      if (sdkInt >= 26) {
         docsChannel.getNotificationChannel().setShowBadge(true);
      }

      // Importance 4 matches NotificationManager.IMPORTANCE_HIGH; vibration, badge and lights are
      // set on the underlying channel only on API 26 and later, where channels exist.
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
    * Returns true when the time stored for key falls on a different calendar day than now, in the
    * default time zone. An empty key, a missing entry or a read failure leaves the saved time at
    * 0, the epoch, so the result is then true for any current day.
    */
   public static final boolean isNewDay(@NotNull String key) {
      long now = System.currentTimeMillis();
      long savedTime = 0L;
      boolean isEmpty = TextUtils.isEmpty(key);
      boolean newDay = false;
      if (!isEmpty) {
         try {
            // Double-checked lazy setup: MMKV is initialized once under a class lock, and the
            // default instance is cached for both timestamp methods.
            if (AppPrefs.instance == null) {
               synchronized (MmkvInitializer.class) {
                  if (AppPrefs.instance == null) {
                     MmkvInitializer.initialize();
                     AppPrefs.instance = MMKV.defaultMMKV();
                  }
               }
            }

            MMKV mmkv = AppPrefs.instance;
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
      // Each time becomes year*10000 + (month index + 1)*100 + day; for example, month index 2
      // adds 300 and day 7 adds 7. Two times therefore compare equal only when year, month and day
      // all match.
      long today = (long) (calendar.get(Calendar.YEAR) * 10000);
      long monthPart = (long) ((calendar.get(Calendar.MONTH) + 1) * 100);
      today = today + monthPart + (long) calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTimeInMillis(savedTime);
      long savedDay = (long) (calendar.get(Calendar.YEAR) * 10000);
      monthPart = (long) ((calendar.get(Calendar.MONTH) + 1) * 100);
      savedDay = savedDay + monthPart + (long) calendar.get(Calendar.DAY_OF_MONTH);
      if (today != savedDay) {
         newDay = true;
      }

      return newDay;
   }

   /**
    * Stores the current time in milliseconds under key, so a later isNewDay with the same key
    * returns false until the day changes. An empty key does nothing, and any failure is swallowed.
    */
   public static final void saveTimestamp(@NotNull String key) {
      long now = System.currentTimeMillis();
      if (!TextUtils.isEmpty(key)) {
         try {
            if (AppPrefs.instance == null) {
               synchronized (MmkvInitializer.class) {
                  if (AppPrefs.instance == null) {
                     MmkvInitializer.initialize();
                     AppPrefs.instance = MMKV.defaultMMKV();
                  }
               }
            }

            MMKV mmkv = AppPrefs.instance;
            if (mmkv != null) {
               mmkv.encode(key, now);
            }

         } catch (Throwable e) {
         }
      }
   }

   /**
    * Returns false only when context is null; otherwise it posts the notification and returns
    * true. A non-Activity context is rewrapped with the app locale from LocaleUtil so the strings
    * follow the in-app language; an Activity is used as is.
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

      // The id, texts, from extra, request code and event label all come from NotificationType
      // keyed by type; posting with an id that is already showing replaces that notification.
      int notificationId = androidx.emoji2.text.NotificationType.notificationId(type);
      String title = localizedContext.getString(androidx.emoji2.text.NotificationType.titleRes(type));
      String content = localizedContext.getString(androidx.emoji2.text.NotificationType.contentRes(type));
      // The tap intent opens the splash screen in a fresh task, clearing any existing one, and
      // carries the type's from value.
      Intent intent = new Intent(context, ReaderSplashActivity.class).putExtra("from", androidx.emoji2.text.NotificationType.fromExtra(type))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // FLAG_UPDATE_CURRENT combined with the platform-dependent flags
      PendingIntent pendingIntent = PendingIntent.getActivity(context, androidx.emoji2.text.NotificationType.requestCode(type), intent, pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT);
      long time = System.currentTimeMillis();
      // NotificationContent receives the post time, context, texts and tap intent, and is turned
      // into a notification on the reminder channel.
      NotificationContent builder = new NotificationContent(time, context, title, content, pendingIntent);
      // Posting goes through the application context from Utils.getApp() with a null tag.
      NotificationManagerCompat.from(com.blankj.utilcode.util.Utils.getApp())
            .notify((String) null, notificationId, com.blankj.utilcode.util.NotificationUtils.getNotification(channel, builder));
      String event = androidx.emoji2.text.NotificationType.eventLabel(type);
      ReportStats.reportEvent("create_notify", event);
      // The same event label is also stored through DrawingUtils under vca1.
      DrawingUtils.setProperty("vca1", event);
      return true;
   }
}
