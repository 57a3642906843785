/*
 * Holds the default-app guide's root, its confirm button and its title, all passed in by the
 * caller. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The "choose the default app" guide: its confirm button and title, under a LinearLayout root.
 */
public final class LaunchDefaultChooseBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final AppCompatTextView titleText;

    public LaunchDefaultChooseBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton confirmButton, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
