/*
 * Holds a LinearLayout that holds two text views and a nested ToolbarBinding, so the nested views
 * are reached through that binding's own fields. getRoot returns the outer LinearLayout, not the
 * nested binding's root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ContentPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * A whole binding rather than a single view; reach its views through its fields.
     */
    @NonNull
    public final ToolbarBinding contentBinding;

    @NonNull
    public final AppCompatTextView textOne;

    @NonNull
    public final AppCompatTextView textTwo;

    public ContentPairBinding(@NonNull LinearLayout rootLayout, @NonNull ToolbarBinding contentBinding, @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo) {
        this.rootLayout = rootLayout;
        this.contentBinding = contentBinding;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
