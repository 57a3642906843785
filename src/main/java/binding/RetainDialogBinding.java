/*
 * Inflates and binds the retain dialog. inflate builds the layout unattached and adds it to the
 * parent only when asked. bind then resolves the four children in a fixed order. A child absent
 * from the layout stops binding with an exception naming its resource, so a caller gets either
 * every view or none.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tallator.free.viewer.documentreader.R;

/**
 * The retain offer dialog (layout dialog_retain): the two offer lines, continue and close.
 */
public final class RetainDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final AppCompatImageView closeButton;

    public RetainDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText, @NonNull MaterialButton continueButton, @NonNull AppCompatImageView closeButton) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.continueButton = continueButton;
        this.closeButton = closeButton;
    }

    @NonNull
    public static RetainDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout's own root, not
        // the parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_retain, parent, false);
        // A true attachToParent with a null parent is ignored rather than failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RetainDialogBinding bind(@NonNull View rootView) {
        // Lookups run first to last and id is overwritten before each, so it names the first
        // missing view when the chain falls through.
        int id = R.id.retain_first;
        AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.retain_second;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = R.id.retain_continue;
                MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
                if (continueButton != null) {
                    id = R.id.retain_close;
                    AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        // The cast assumes dialog_retain's root is a LinearLayout.
                        return new RetainDialogBinding((LinearLayout) rootView, firstText, secondText, continueButton, closeButton);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
