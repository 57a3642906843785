/*
 * Holds references to a ConstraintLayout row with a divider, an icon image and a title text. A
 * caller fills the icon and title through the fields and attaches the view from getRoot.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Stores the views unchanged; unlike the card binding, this class has no inflate method, so
     * the caller must find the views itself.
     */
    public ItemRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView, @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
