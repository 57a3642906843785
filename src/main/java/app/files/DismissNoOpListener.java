/*
 * Dialog listener that only closes the dialog on an event and does nothing on dismissal, so the
 * host screen stays open.
 */
package app.files;

import androidx.fragment.app.DialogFragment;

import app.listener.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DismissNoOpListener implements DialogListener {
   @Override
   public final void onFragmentEvent(@NotNull DialogFragment dialog, int which) {
      dialog.dismiss();
   }

   @Override
   public final void onDismiss() {
   }
}
