/*
 * Callback for a dialog being dismissed or raising a typed fragment event.
 */
package app.listener;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

public interface DialogListener {
    void onDismiss();

    void onFragmentEvent(@NotNull DialogFragment fragment, int eventType);
}
