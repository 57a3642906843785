/*
 * Holds the tools list's views: title, empty text, list, back, the bottom action button in its
 * frame, and the progress row with its indicator and text. Every reference comes from the caller,
 * and getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The PDF tools list (layout aq): title, the documents, the action bar at the bottom and the progress of the password check.
 */
public final class ActivityPdfToolsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton btnAction;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final FrameLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutProgress;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * tvTitle, tvEmpty and tvProgress are all TextViews. The constructor takes them in that order,
     * and a swap would compile silently.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvProgress;

    /**
     * The constructor does no lookup or null check. Its ten arguments are stored exactly in the
     * order given, so callers must match the parameter order, especially among views of the same
     * type.
     */
    public ActivityPdfToolsBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton btnAction, @NonNull AppCompatImageView ivBack, @NonNull FrameLayout layoutBottom, @NonNull LinearLayout layoutProgress, @NonNull LinearProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle, @NonNull TextView tvEmpty, @NonNull TextView tvProgress) {
        this.rootLayout = rootLayout;
        this.btnAction = btnAction;
        this.ivBack = ivBack;
        this.layoutBottom = layoutBottom;
        this.layoutProgress = layoutProgress;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.tvEmpty = tvEmpty;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
