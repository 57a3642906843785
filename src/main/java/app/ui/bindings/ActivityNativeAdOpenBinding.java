/*
 * Keeps the open ad's root, close button and ad container in final fields, set once in the
 * constructor. getRoot returns the LinearLayout root, the view a screen sets as its content.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the full-screen native open ad (layout a7): the close button and the ad's container.
 */
public final class ActivityNativeAdOpenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final FrameLayout adContainer;

    public ActivityNativeAdOpenBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView closeButton,
            @NonNull FrameLayout adContainer) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
