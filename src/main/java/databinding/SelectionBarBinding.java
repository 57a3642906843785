/*
 * Holds the selection-mode bar's LinearLayout root, its action button and its select-all icon, all
 * passed in. getRoot returns that root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The home screen's top bar in selection mode: leave and select all.
 */
public final class SelectionBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatImageView selectAllIcon;

    public SelectionBarBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton actionButton, @NonNull AppCompatImageView selectAllIcon) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.selectAllIcon = selectAllIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
