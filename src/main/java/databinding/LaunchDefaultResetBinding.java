/*
 * Holds the reset guide's LinearLayout root and its one confirm button, both supplied by the
 * caller. getRoot returns that root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The "reset the default app" guide: its confirm button, under a LinearLayout root.
 */
public final class LaunchDefaultResetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton confirmButton;

    /**
     * The two references are stored as given, with no lookup or run-time null check.
     */
    public LaunchDefaultResetBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton confirmButton) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
