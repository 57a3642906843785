/*
 * Holds references to a LinearLayout form with an icon, an EditText, two MaterialButtons and three
 * text labels. A caller reads the typed text from inputField, attaches handlers to both buttons
 * and fills the labels, and places the view from getRoot.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class SearchFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final MaterialButton buttonOne;

    @NonNull
    public final MaterialButton buttonTwo;

    /**
     * A plain EditText; read its text with getText(), which holds whatever the user typed,
     * including an empty string.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    /**
     * Eight arguments with repeated types (two buttons, three labels), so swapped positions
     * compile but bind the wrong views.
     */
    public SearchFormBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconImage, @NonNull MaterialButton buttonOne, @NonNull MaterialButton buttonTwo, @NonNull EditText inputField, @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo, @NonNull AppCompatTextView labelThree) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.inputField = inputField;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
