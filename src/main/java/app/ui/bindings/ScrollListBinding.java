/*
 * Holds a FrameLayout with a NestedScrollView, a RecyclerView, an image and a text. The image and
 * text can be shown in place of the list when it has no items. getRoot returns the FrameLayout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScrollListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * The scroll view is a separate field from recyclerList; the shown code does not make one the
     * parent of the other.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final AppCompatTextView emptyText;

    /**
     * Assigns the references in the given order with no checks.
     */
    public ScrollListBinding(@NonNull FrameLayout rootLayout, @NonNull NestedScrollView scrollView, @NonNull ImageView emptyImage, @NonNull RecyclerView recyclerList, @NonNull AppCompatTextView emptyText) {
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.emptyImage = emptyImage;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
