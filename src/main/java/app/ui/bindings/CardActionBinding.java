/*
 * Holds references to a ConstraintLayout card with a title, a body text, a MaterialButton and two
 * divider views. Callers set the texts and click handling through these fields and attach the view
 * returned by getRoot.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class CardActionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView bodyText;

    /**
     * The two dividers are typed only as View, so only base View operations such as visibility are
     * available without a cast.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    /**
     * Assigns every reference as given; nothing is looked up or validated here.
     */
    public CardActionBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView titleText, @NonNull MaterialButton actionButton, @NonNull TextView bodyText, @NonNull View dividerTop, @NonNull View dividerBottom) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
