/*
 * Gathers the home screen's views, and two nested bindings, into one object so the activity and
 * its pages reach each view by field instead of by ID. Every field is public, final and marked
 * @NonNull, and each is set once in the constructor and never reassigned. getRoot returns the
 * outer LinearLayout, the one view a screen passes to setContentView for the whole layout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.CustomTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.tallator.free.viewer.ui.widget.CustomViewPager;

import databinding.SelectionBarBinding;

/**
 * The home screen (R.layout.home_activity; a5 is the Word to PDF results): header, document-type tabs, the outer pager, the bottom bar with
 * its banner slot and tabs, the scan button and the two selection bars.
 */
public final class ActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final FloatingActionButton scanButton;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final ImageView headerAction;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout adContainer;

    /**
     * A nested binding: its own root and children are reached through this field, not as fields of
     * this class.
     */
    @NonNull
    public final SelectionBarBinding selectionBar;

    /**
     * The selection-mode action bar, typed as BottomBarBinding, so its left and right actions are
     * reached through this field.
     */
    @NonNull
    public final BottomBarBinding selectionActions;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final TabLayout bottomTabs;

    @NonNull
    public final CustomTabLayout docTabs;

    @NonNull
    public final View adFallback;

    @NonNull
    public final View divider;

    @NonNull
    public final CustomViewPager viewPager;

    /**
     * The argument order follows the field order. With seventeen parameters, several of them
     * sharing a type (three LinearLayout, two ImageView, two plain View), a swapped argument still
     * compiles and silently wires the wrong view to a field, so each call must match positions to
     * names.
     */
    public ActivityBinding(@NonNull LinearLayout rootLayout, @NonNull AppBarLayout appBar, @NonNull LinearLayout bottomBar, @NonNull FloatingActionButton scanButton, @NonNull ImageView headerIcon, @NonNull ImageView headerAction, @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout contentLayout, @NonNull FrameLayout adContainer, @NonNull SelectionBarBinding selectionBar, @NonNull BottomBarBinding selectionActions, @NonNull AppCompatTextView titleView, @NonNull TabLayout bottomTabs, @NonNull CustomTabLayout docTabs, @NonNull View adFallback, @NonNull View divider, @NonNull CustomViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.scanButton = scanButton;
        this.headerIcon = headerIcon;
        this.headerAction = headerAction;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.adContainer = adContainer;
        this.selectionBar = selectionBar;
        this.selectionActions = selectionActions;
        this.titleView = titleView;
        this.bottomTabs = bottomTabs;
        this.docTabs = docTabs;
        this.adFallback = adFallback;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    /**
     * Returns the outer LinearLayout, under which the header, pager, bottom bar and selection bars
     * all hang.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
