/*
 * Binds the file header that the file dialogs include. The constructor is private, so bind is the
 * only way to get one: it finds the icon, name and date views under the given root and fails at
 * once if any is absent. getRoot returns the LinearLayout root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallator.free.viewer.documentreader.R;

/**
 * The file header included by the file dialogs: type icon, file name and date.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView dateText;

    private ToolbarBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconImage, @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView dateText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // id always holds the ID currently looked up. Each lookup runs only if the one before it
        // succeeded, so when a lookup fails, the first missing view, in the order icon, name,
        // date, is the one reported below.
        int id = R.id.header_icon;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = R.id.header_name;
            AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText != null) {
                id = R.id.header_date;
                AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
                if (dateText != null) {
                    // The root is cast to LinearLayout. A header whose root is another view type
                    // fails here with a ClassCastException, not the missing-view error.
                    return new ToolbarBinding((LinearLayout) rootView, iconImage, nameText, dateText);
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
