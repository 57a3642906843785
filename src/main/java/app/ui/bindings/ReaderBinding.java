/*
 * Gives the reader screen typed access to its toolbar buttons, banner parts, progress bar,
 * document area and page label. Each is set once in the constructor and never reassigned. getRoot
 * returns the ConstraintLayout root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The office reader's layout a8: the engine's view goes into docContainer, the page label is
 * pageIndicator.
 */
public final class ReaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final AppCompatImageView share;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout docContainer;

    @NonNull
    public final AppCompatTextView pageIndicator;

    @NonNull
    public final View bannerView;

    /**
     * back and share share one type, and so do bannerContainer and docContainer. Swapping either
     * pair compiles, and the second swap would put the document engine's view in the banner's
     * container.
     */
    public ReaderBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView back,
            @NonNull AppCompatImageView share, @NonNull FrameLayout bannerContainer,
            @NonNull ProgressBar progressBar, @NonNull FrameLayout docContainer,
            @NonNull AppCompatTextView pageIndicator, @NonNull View bannerView) {
        this.rootLayout = rootLayout;
        this.back = back;
        this.share = share;
        this.bannerContainer = bannerContainer;
        this.progressBar = progressBar;
        this.docContainer = docContainer;
        this.pageIndicator = pageIndicator;
        this.bannerView = bannerView;
    }

    /**
     * Returns the ConstraintLayout, the parent of every view above.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
