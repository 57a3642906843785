/*
 * Holds the login screen's root and its three buttons, all supplied by the caller, and returns
 * that ConstraintLayout root as the binding's root.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The login screen (layout ac): the Google, Facebook and close buttons.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton googleButton;

    @NonNull
    public final MaterialButton facebookButton;

    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * googleButton and facebookButton have the same type, so passing them swapped compiles and
     * wires the wrong button. Argument order matters.
     */
    public ActivityLoginBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton googleButton, @NonNull MaterialButton facebookButton, @NonNull AppCompatImageView closeButton) {
        this.root = root;
        this.googleButton = googleButton;
        this.facebookButton = facebookButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
