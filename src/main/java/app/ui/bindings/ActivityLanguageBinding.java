package app.ui.bindings;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The language screen (R.layout.a2): close button, the list of languages and the action button.
 */
public final class ActivityLanguageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final RecyclerView languageList;

    /**
     * Stands where the close button would be; hidden when the close button shows.
     */
    @NonNull
    public final Space spacer;

    public ActivityLanguageBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView closeButton, @NonNull MaterialButton actionButton, @NonNull RecyclerView languageList, @NonNull Space spacer) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.actionButton = actionButton;
        this.languageList = languageList;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
