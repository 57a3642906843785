/*
 * Holds references for a RelativeLayout screen with a nested DividerRowBinding, two progress
 * views, a swipe-refresh container, a pager and an extra plain view. Callers drive loading state
 * through progressSpinner or progressBar and the refresh layout, and show pages through pager.
 * getRoot returns the RelativeLayout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tallator.free.viewer.ui.widget.CustomViewPager;
import com.tallator.free.viewer.ui.widget.TouchSwipeRefreshLayout;

public final class PdfListScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * A nested binding, reached through its own fields, not a single view.
     */
    @NonNull
    public final DividerRowBinding includedBinding;

    /**
     * An indeterminate-style ProgressBar, separate from the Material LinearProgressIndicator
     * below; either can be shown on its own.
     */
    @NonNull
    public final ProgressBar progressSpinner;

    @NonNull
    public final LinearProgressIndicator progressBar;

    @NonNull
    public final TouchSwipeRefreshLayout swipeRefresh;

    @NonNull
    public final CustomViewPager pager;

    @NonNull
    public final View overlayView;

    /**
     * Stores all seven references without checks.
     */
    public PdfListScreenBinding(@NonNull RelativeLayout rootLayout, @NonNull DividerRowBinding includedBinding, @NonNull ProgressBar progressSpinner, @NonNull LinearProgressIndicator progressBar, @NonNull TouchSwipeRefreshLayout swipeRefresh, @NonNull CustomViewPager pager, @NonNull View overlayView) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.progressSpinner = progressSpinner;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.pager = pager;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
