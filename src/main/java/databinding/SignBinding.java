/*
 * Holds the signature screen's views: cancel text, save and clear, the ink colour row, a divider
 * and the signature pad. All are passed in, and getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.tallator.free.viewer.ui.reader.widget.SignatureView;
import com.tallator.free.viewer.ui.widget.ColorChoosePanel;

/**
 * The signature screen (layout au): cancel, save, clear, ink colours and the pad.
 */
public final class SignBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView cancelText;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final ImageView clearButton;

    /**
     * This is the ColorChoosePanel widget, which shows no swatches until its setup has been called
     * with a listener, a colour resource id and a swatch size.
     */
    @NonNull
    public final ColorChoosePanel colorPanel;

    @NonNull
    public final View divider;

    @NonNull
    public final SignatureView signatureView;

    public SignBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView cancelText, @NonNull MaterialButton saveButton, @NonNull ImageView clearButton, @NonNull ColorChoosePanel colorPanel, @NonNull View divider, @NonNull SignatureView signatureView) {
        this.rootLayout = rootLayout;
        this.cancelText = cancelText;
        this.saveButton = saveButton;
        this.clearButton = clearButton;
        this.colorPanel = colorPanel;
        this.divider = divider;
        this.signatureView = signatureView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
