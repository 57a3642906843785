/*
 * Holds the reader screen's views as typed final fields and also serves them through
 * BottomBarHolder, whose getBottomBar answers with toolsLayout. Code that knows only
 * BottomBarHolder can reach that strip without depending on this class. There is no inflate or
 * bind, so the caller must pass every view.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.bindings.BottomBarHolder;

/**
 * The PDF reader's layout ab; its bottom bar is the tools layout holding the thumbnail strip.
 */
public final class ReaderBinding implements ViewBinding, BottomBarHolder {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView printButton;

    @NonNull
    public final AppCompatImageView shareButton;

    @NonNull
    public final LinearLayout toolsLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final PDFView pdfView;

    @NonNull
    public final RecyclerView thumbnailList;

    @NonNull
    public final AppCompatTextView pageCountText;

    @NonNull
    public final View statusBarView;

    public ReaderBinding(@NonNull LinearLayout rootLayout, @NonNull AppBarLayout appBar,
            @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView printButton,
            @NonNull AppCompatImageView shareButton, @NonNull LinearLayout toolsLayout,
            @NonNull ProgressBar progressBar, @NonNull FrameLayout bannerContainer, @NonNull PDFView pdfView,
            @NonNull RecyclerView thumbnailList, @NonNull AppCompatTextView pageCountText,
            @NonNull View statusBarView) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.backButton = backButton;
        this.printButton = printButton;
        this.shareButton = shareButton;
        this.toolsLayout = toolsLayout;
        this.progressBar = progressBar;
        this.bannerContainer = bannerContainer;
        this.pdfView = pdfView;
        this.thumbnailList = thumbnailList;
        this.pageCountText = pageCountText;
        this.statusBarView = statusBarView;
    }

    /**
     * Returns the same object as the toolsLayout field, so changes through either reference affect
     * one view.
     */
    @Override
    @NonNull
    public View getBottomBar() {
        return toolsLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
