/*
 * Holds an outer FrameLayout and an inner FrameLayout, with getRoot returning the outer one.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * The inner frame, separate from rootLayout; content placed here sits inside the outer root.
     */
    @NonNull
    public final FrameLayout contentFrame;

    public FrameContainerBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout contentFrame) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
