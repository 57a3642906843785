/*
 * Binds a card whose ConstraintLayout root holds a divider, three images, an icon, a title and a
 * label, and can build itself from a layout resource. inflate creates the view tree, finds each
 * required child by id in a fixed order and passes them to the constructor; getRoot then returns
 * the inflated root. The root is never added to the parent by inflate, so the caller must attach
 * it.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallator.free.viewer.documentreader.R;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * Same object as rootLayout when built by inflate, which passes the inflated root for both.
     */
    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final ImageView imageThree;

    public ItemCardBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView, @NonNull ImageView imageOne, @NonNull AppCompatTextView titleText, @NonNull ImageView imageTwo, @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView labelText, @NonNull ConstraintLayout panel, @NonNull ImageView imageThree) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.imageOne = imageOne;
        this.titleText = titleText;
        this.imageTwo = imageTwo;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.panel = panel;
        this.imageThree = imageThree;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    /**
     * Uses parent only for layout parameters and may take null. Throws NullPointerException naming
     * the first required id not found, or ClassCastException if a view with that id has another
     * type.
     */
    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.cw, parent, false);
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        // Each lookup runs only if the previous one succeeded, so the first missing view ends the
        // chain with id still holding its id.
        id = R.id.fn;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = R.id.ju;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne != null) {
                id = R.id.jx;
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.jz;
                    ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageTwo != null) {
                        id = R.id.k1;
                        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = R.id.k2;
                            AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (labelText != null) {
                                // Not looked up: the root itself serves as the panel, and this
                                // cast fails if the layout's root is not a ConstraintLayout.
                                ConstraintLayout panel = ((ConstraintLayout) rootView);

                                id = R.id.k4;
                                ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageThree != null) {
                                    return new ItemCardBinding((ConstraintLayout) rootView, dividerView, imageOne, titleText, imageTwo, iconImage, labelText, panel, imageThree);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; if the title lookup fails, id still holds
        // R.id.jx and the message ends with its full name in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
