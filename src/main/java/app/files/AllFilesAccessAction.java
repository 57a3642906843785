/*
 * Zero-argument callback that opens the system all-files-access settings through the given
 * launcher. It tries the app's own package first and falls back to the general list screen if that
 * launch throws; it returns Unit either way.
 */
package app.files;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AllFilesAccessAction extends Lambda implements Function0 {
   public final ActivityResultLauncher<Intent> launcher;

   public AllFilesAccessAction(ActivityResultLauncher<Intent> launcher) {
      super(0);
      this.launcher = launcher;
   }

   @Override
   public Object invoke() {
      ActivityResultLauncher<Intent> launcher = this.launcher;
      try {
         // The package URI is fixed in code rather than taken from the running context.
         launcher.launch(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
               Uri.parse("package:com.tallator.free.viewer.documentreader")));
      } catch (Throwable e) {
         // Fall back to the general all-files access screen
         try {
            launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
         } catch (Throwable fallbackError) {
            // If both launches fail, the error is only printed and nothing reaches the caller.
            fallbackError.printStackTrace();
         }
      }

      return Unit.INSTANCE;
   }
}
