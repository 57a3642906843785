/*
 * Zero-argument callback that asks the given launcher to request the POST_NOTIFICATIONS runtime
 * permission and returns Unit; the result goes to whatever callback registered the launcher.
 */
package app.files;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationPermissionAction extends Lambda implements Function0 {
   public final ActivityResultLauncher<String> launcher;

   public NotificationPermissionAction(ActivityResultLauncher<String> launcher) {
      super(0);
      this.launcher = launcher;
   }

   @Override
   public Object invoke() {
      this.launcher.launch("android.permission.POST_NOTIFICATIONS");
      return Unit.INSTANCE;
   }
}
