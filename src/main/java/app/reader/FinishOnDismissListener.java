/*
 * Ends the reader activity whenever the confirm dialog closes: a dismissal finishes it directly,
 * and any fragment event, whatever its id, dismisses the dialog and then finishes.
 */
package app.reader;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import app.listener.DialogListener;

public final class FinishOnDismissListener implements DialogListener {
  public final DocsReaderController controller;

  public FinishOnDismissListener(DocsReaderController controller) {
    this.controller = controller;
  }

  @Override
  public void onDismiss() {
    controller.activity.finish();
  }

  @Override
  public void onFragmentEvent(@NotNull DialogFragment fragment, int id) {
    fragment.dismiss();
    controller.activity.finish();
  }
}
