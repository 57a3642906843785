/*
 * Holds a LinearLayout that holds four text views and a nested ToolbarBinding used as a header.
 * Header views are reached through that binding's fields, and getRoot returns only the outer
 * LinearLayout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class HeaderListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ToolbarBinding headerBinding;

    @NonNull
    public final AppCompatTextView textOne;

    @NonNull
    public final AppCompatTextView textTwo;

    @NonNull
    public final AppCompatTextView textThree;

    @NonNull
    public final AppCompatTextView textFour;

    /**
     * Six arguments, four of them the same text-view type, so argument order alone decides which
     * field gets which view.
     */
    public HeaderListBinding(@NonNull LinearLayout rootLayout, @NonNull ToolbarBinding headerBinding, @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo, @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
