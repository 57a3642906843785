/*
 * Dialog listener that ends the host activity whenever the dialog reports an event or is
 * dismissed. On an event it dismisses the dialog first, whatever the which value is.
 */
package app.files;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.listener.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DismissCloseListener implements DialogListener {
   public final AppCompatActivity activity;

   public DismissCloseListener(AppCompatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFragmentEvent(@NotNull DialogFragment dialog, int which) {
      dialog.dismiss();
      this.activity.finish();
   }

   @Override
   public final void onDismiss() {
      this.activity.finish();
   }
}
