/*
 * Holds the selection bar's root and its two action labels. ActivityBinding keeps one of these as
 * its selectionActions, and getRoot returns the LinearLayout root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The home screen's bottom bar in selection mode: two actions side by side.
 */
public final class BottomBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView leftAction;

    @NonNull
    public final AppCompatTextView rightAction;

    /**
     * Both actions share a type, so only the order, left then right, tells them apart at a call
     * site.
     */
    public BottomBarBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatTextView leftAction, @NonNull AppCompatTextView rightAction) {
        this.rootLayout = rootLayout;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
