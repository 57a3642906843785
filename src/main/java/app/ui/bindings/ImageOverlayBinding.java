/*
 * Holds a FrameLayout that stacks an image view and a second view; getRoot returns the
 * FrameLayout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ImageOverlayBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Typed only as View, so callers change it through base View methods such as visibility or
     * alpha.
     */
    @NonNull
    public final View overlayView;

    public ImageOverlayBinding(@NonNull FrameLayout rootLayout, @NonNull AppCompatImageView imageView, @NonNull View overlayView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
