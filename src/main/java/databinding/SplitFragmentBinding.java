/*
 * Holds the views of the split page so callers reach them through fields rather than repeated
 * lookups. bind takes the inflated root, finds the back button, page list, progress overlay and
 * split button by id once, and passes them to the private constructor. The fields are set there
 * and never reassigned. getRoot returns the same root that bind received, for whoever attaches it.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The split page (layout tools_split): back, the page grid, the loading overlay and the split button.
 */
public final class SplitFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout progressView;

    @NonNull
    public final MaterialButton splitButton;

    private SplitFragmentBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView backButton, @NonNull RecyclerView recyclerView, @NonNull FrameLayout progressView, @NonNull MaterialButton splitButton) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.progressView = progressView;
        this.splitButton = splitButton;
    }

    @NonNull
    public static SplitFragmentBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        // findViewById returns null for an id that no view in the root's hierarchy has, and the
        // @NonNull fields do not check for that.
        return new SplitFragmentBinding((LinearLayout) rootView, rootView.findViewById(com.tallator.free.viewer.documentreader.R.id.split_back),
                rootView.findViewById(com.tallator.free.viewer.documentreader.R.id.split_pages), rootView.findViewById(com.tallator.free.viewer.documentreader.R.id.split_progress),
                rootView.findViewById(com.tallator.free.viewer.documentreader.R.id.split_button));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
