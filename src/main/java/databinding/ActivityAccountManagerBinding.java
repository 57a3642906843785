/*
 * Holds the account screen's root and its three child views so callers reach them without lookups.
 * getRoot returns the root LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The account screen (layout account_manager): back, log out and the account's name.
 */
public final class ActivityAccountManagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final MaterialButton logoutButton;

    @NonNull
    public final TextView accountText;

    public ActivityAccountManagerBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull MaterialButton logoutButton, @NonNull TextView accountText) {
        this.root = root;
        this.backButton = backButton;
        this.logoutButton = logoutButton;
        this.accountText = accountText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
