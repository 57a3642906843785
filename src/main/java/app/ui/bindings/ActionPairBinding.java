/*
 * Holds direct references to a LinearLayout row with one MaterialButton and two text views, so
 * callers reach each view through a field instead of a lookup by id. getRoot returns the
 * LinearLayout as the view to attach.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ActionPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatTextView textOne;

    @NonNull
    public final AppCompatTextView textTwo;

    public ActionPairBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton actionButton, @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
