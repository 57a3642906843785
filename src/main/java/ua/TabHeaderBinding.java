/*
 * Inflates the tab header layout and wraps its root, which is itself the title text view, so the
 * same view is exposed both as rootView and as title.
 */
package ua;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.tallator.free.viewer.documentreader.R;

/**
 * A tab's header on the cloud local files screen (layout cloud_tab_header): its title.
 */
public final class TabHeaderBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView title;

    private TabHeaderBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
        // An AppCompatTextView has no children, so title is the root itself and styling title
        // styles the whole header.
        this.title = rootView;
    }

    @NonNull
    public static TabHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToParent is false, so the header is not added to parent here; the cast throws if
        // the layout's root is not an AppCompatTextView.
        return new TabHeaderBinding((AppCompatTextView) inflater.inflate(R.layout.cloud_tab_header, parent, false));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
