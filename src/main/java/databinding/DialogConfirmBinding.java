/*
 * Inflates the confirm dialog layout and binds its title, message and two buttons in one step.
 * inflate produces the view tree and passes it to bind, and bind finds each child by id and fails
 * on the first one it cannot find. The private constructor means every instance comes through
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tallator.free.viewer.documentreader.R;

/**
 * The two-button confirm dialog (layout dialog_confirm): title, message, cancel and confirm (f7).
 */
public final class DialogConfirmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    private DialogConfirmBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText, @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters.
        // The view is added by hand below only when attachToParent is true and parent is not null.
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConfirmBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the exception at the end names the first missing
        // view. If confirm_message is absent, id still holds that id when the throw runs. The
        // children are searched for below the root, and the root is cast to LinearLayout, which
        // throws ClassCastException if the layout's root is another type.
        int id = R.id.confirm_title;
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.confirm_message;
            AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText != null) {
                id = R.id.confirm_cancel;
                MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
                if (cancelButton != null) {
                    id = R.id.f7;
                    MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
                    if (confirmButton != null) {
                        return new DialogConfirmBinding((LinearLayout) rootView, titleText, messageText, cancelButton, confirmButton);
                    }
                }
            }
        }
        // getResourceName gives the full name of the missing id, in the form package:id/entry.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
