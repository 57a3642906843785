/*
 * Holds references to a LinearLayout with two MaterialButtons and two text views, so a caller can
 * set both labels and both click handlers directly. getRoot returns the LinearLayout to place in a
 * window or container.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class DialogButtonsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    /**
     * Order matters: both buttons come before both texts, and swapping same-typed arguments
     * compiles but binds the wrong views.
     */
    public DialogButtonsBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
