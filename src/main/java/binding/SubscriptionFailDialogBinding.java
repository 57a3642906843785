/*
 * Inflates and binds the failure dialog. inflate creates the layout unattached and adds it to the
 * parent only when requested. bind then looks up the description text and the OK button. If either
 * is absent, bind throws naming that view's resource, so a returned binding always has both.
 */
package binding;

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
 * The subscription-failed dialog (layout dialog_subscription_fail): the plan and OK.
 */
public final class SubscriptionFailDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final MaterialButton okButton;

    public SubscriptionFailDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView descriptionText, @NonNull MaterialButton okButton) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.okButton = okButton;
    }

    @NonNull
    public static SubscriptionFailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps the returned view the dialog's own root, which bind then
        // casts to LinearLayout.
        View root = inflater.inflate(R.layout.dialog_subscription_fail, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionFailDialogBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress, so the message names the description when that is
        // missing and the OK button otherwise.
        int id = R.id.sub_fail_description;
        AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText != null) {
            id = R.id.sub_fail_ok;
            MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton != null) {
                return new SubscriptionFailDialogBinding((LinearLayout) rootView, descriptionText, okButton);
            }
        }
        // Reached on the first null lookup; later lookups are skipped.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
