/*
 * Holds direct references to the four views of the cloud local files screen so callers reach them
 * without lookups. The constructor only stores the views it is given, and getRoot hands back the
 * LinearLayout that hosts the other three.
 */
package ua;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.CustomTabLayout;
import com.tallator.free.viewer.ui.widget.CustomViewPager;

/**
 * The cloud local files screen (layout al): back, the type tabs and their pager.
 */
public final class LayoutCloudLocalFilesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final CustomViewPager viewPager;

    /**
     * Takes views already inflated elsewhere; nothing here finds or checks them, so the caller
     * must pass the matching ones.
     */
    public LayoutCloudLocalFilesBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull CustomTabLayout tabLayout, @NonNull CustomViewPager viewPager) {
        this.root = root;
        this.backButton = backButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
