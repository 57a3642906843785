/*
 * Holds the scan result screen's views: back, the rounded preview, rename, and the done, open,
 * file name and send texts. All are supplied by the caller, and getRoot returns the
 * ConstraintLayout root.
 */
package databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The scan result (layout doc_scanner_result): back, preview, rename, done, open, file name and send by e-mail.
 */
public final class DocScannerResultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final ShapeableImageView previewImage;

    @NonNull
    public final AppCompatImageView renameButton;

    @NonNull
    public final AppCompatTextView doneText;

    @NonNull
    public final AppCompatTextView openText;

    @NonNull
    public final AppCompatTextView fileNameText;

    /**
     * doneText, openText, fileNameText and sendEmailText share one type, as do backButton and
     * renameButton. The constructor cannot catch a swap between them.
     */
    @NonNull
    public final AppCompatTextView sendEmailText;

    /**
     * The constructor stores its eight arguments in the given order without looking anything up or
     * checking for null. Callers must follow the parameter order exactly.
     */
    public DocScannerResultBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView backButton, @NonNull ShapeableImageView previewImage, @NonNull AppCompatImageView renameButton, @NonNull AppCompatTextView doneText, @NonNull AppCompatTextView openText, @NonNull AppCompatTextView fileNameText, @NonNull AppCompatTextView sendEmailText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.previewImage = previewImage;
        this.renameButton = renameButton;
        this.doneText = doneText;
        this.openText = openText;
        this.fileNameText = fileNameText;
        this.sendEmailText = sendEmailText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
