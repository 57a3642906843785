/*
 * Holds a ConstraintLayout root and a single divider view inside it; getRoot returns the root.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DividerRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View dividerView;

    public DividerRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
