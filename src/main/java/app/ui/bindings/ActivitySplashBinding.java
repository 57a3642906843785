/*
 * Keeps the splash layout's root and its logo, name and tagline views in final fields, so the
 * fade-in code reaches each one directly. getRoot returns the ConstraintLayout root.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The splash screen (R.layout.a_): the three views that fade in.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppCompatTextView appNameText;

    @NonNull
    public final AppCompatTextView taglineText;

    /**
     * Each argument goes to the field of the same name. The two AppCompatTextView parameters sit
     * side by side, so swapping them at a call site compiles but trades the name and the tagline.
     */
    public ActivitySplashBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView logoImage, @NonNull AppCompatTextView appNameText, @NonNull AppCompatTextView taglineText) {
        this.rootLayout = rootLayout;
        this.logoImage = logoImage;
        this.appNameText = appNameText;
        this.taglineText = taglineText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
