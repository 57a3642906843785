/*
 * Holds the long-image preview's root, back button, zoomable image, progress bar and save text.
 * All are passed in, and getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The long-image preview (layout aj): back, the zoomable image, progress and save.
 */
public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView backButton;

    /**
     * This is the subsampling-scale-image-view library's view, which decodes large images in tiles
     * rather than as one bitmap.
     */
    @NonNull
    public final SubsamplingScaleImageView scaleImageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView saveText;

    public ImagePreviewBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView backButton, @NonNull SubsamplingScaleImageView scaleImageView, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView saveText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.scaleImageView = scaleImageView;
        this.progressBar = progressBar;
        this.saveText = saveText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
