/*
 * Holds two text views with no separate container; the first text view doubles as the root.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView textOne;

    @NonNull
    public final AppCompatTextView textTwo;

    public TextPairBinding(@NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo) {
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return textOne;
    }
}
