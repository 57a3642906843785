package app.listener;

import androidx.fragment.app.m_2;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks a dialog host fires when dismissed and on fragment events.
 */
public interface DialogListener {
    void onDismiss();

    void onFragmentEvent(@NotNull m_2 fragment, int eventType);
}
