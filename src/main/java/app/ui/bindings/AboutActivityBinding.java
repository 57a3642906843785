/*
 * Gathers the about screen's four views into final fields so the activity reaches each one without
 * an ID lookup. getRoot returns the ConstraintLayout root, the view a screen passes to
 * setContentView.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The about screen: back button and the privacy policy and terms links, under a ConstraintLayout
 * root.
 */
public final class AboutActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final TextView termsOfService;

    public AboutActivityBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView privacyPolicy, @NonNull AppCompatImageView back, @NonNull TextView termsOfService) {
        this.rootLayout = rootLayout;
        this.privacyPolicy = privacyPolicy;
        this.back = back;
        this.termsOfService = termsOfService;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
