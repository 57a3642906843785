/*
 * Holds the merge screen's views: the list of documents, the add and merge buttons, back, and two
 * frames, one of which is the loading overlay. The caller supplies every view, and getRoot returns
 * the ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The merge screen (layout activity_pdf_merge): the documents in merge order, add, merge and the loading overlay.
 */
public final class ActivityPdfMergeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton btnMerge;

    @NonNull
    public final MaterialButton btnAdd;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * This view and frameLayout are both FrameLayouts. If the constructor receives them in swapped
     * order it still compiles, so the overlay would toggle the wrong frame.
     */
    @NonNull
    public final FrameLayout layoutLoading;

    @NonNull
    public final RecyclerView rvFiles;

    public ActivityPdfMergeBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton btnMerge, @NonNull MaterialButton btnAdd, @NonNull AppCompatImageView ivBack, @NonNull FrameLayout frameLayout, @NonNull FrameLayout layoutLoading, @NonNull RecyclerView rvFiles) {
        this.rootLayout = rootLayout;
        this.btnMerge = btnMerge;
        this.btnAdd = btnAdd;
        this.ivBack = ivBack;
        this.frameLayout = frameLayout;
        this.layoutLoading = layoutLoading;
        this.rvFiles = rvFiles;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
