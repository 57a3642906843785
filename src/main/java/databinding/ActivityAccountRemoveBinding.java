/*
 * Holds the removal screen's root, back button, remove button and label, handed in by the caller.
 * getRoot returns the LinearLayout root.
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
 * The account removal screen (layout account_remove): back, remove and the account's label.
 */
public final class ActivityAccountRemoveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final MaterialButton removeButton;

    @NonNull
    public final TextView accountText;

    public ActivityAccountRemoveBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull MaterialButton removeButton, @NonNull TextView accountText) {
        this.root = root;
        this.backButton = backButton;
        this.removeButton = removeButton;
        this.accountText = accountText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
