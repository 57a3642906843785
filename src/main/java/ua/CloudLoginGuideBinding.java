/*
 * Holds the root LinearLayout with its login button and back image, so a screen reaches them
 * without lookups. getRoot returns the stored root as the ViewBinding contract requires.
 */
package ua;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The cloud login guide (layout cloud_login_guide): login and back.
 */
public final class CloudLoginGuideBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton loginButton;

    @NonNull
    public final AppCompatImageView backButton;

    /**
     * All three views are stored as given; nothing here inflates or checks them.
     */
    public CloudLoginGuideBinding(@NonNull LinearLayout root, @NonNull MaterialButton loginButton, @NonNull AppCompatImageView backButton) {
        this.root = root;
        this.loginButton = loginButton;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
