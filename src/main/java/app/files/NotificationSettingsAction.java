/*
 * Opens the most specific notification settings screen the device can handle for this app, through
 * the given launcher, and returns Unit.
 */
package app.files;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationSettingsAction extends Lambda implements Function0 {
   public final ActivityResultLauncher<Intent> launcher;
   public final FragmentActivity activity;

   public NotificationSettingsAction(ActivityResultLauncher<Intent> launcher, FragmentActivity activity) {
      super(0);
      this.launcher = launcher;
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      int sdkInt = Build.VERSION.SDK_INT;
      Context context = this.activity;
      Intent intent;
      // The per-app notification screen needs API 26; below that the intent stays null, so the
      // fallback chain starts at the app details page.
      if (sdkInt >= 26) {
         intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
         intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
      } else {
         intent = null;
      }

      // Fall back to broader settings screens when nothing resolves
      if (intent == null || context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
         intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.addCategory("android.intent.category.DEFAULT");
         // The package URI is fixed in code rather than taken from context.getPackageName().
         intent.setData(Uri.parse("package:com.tallator.free.viewer.documentreader"));
         if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            intent = new Intent("android.settings.APPLICATION_SETTINGS");
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
               // This last screen is launched without a check, so the launcher always receives a
               // non-null intent.
               intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            }
         }
      }

      this.launcher.launch(intent);
      return Unit.INSTANCE;
   }
}
