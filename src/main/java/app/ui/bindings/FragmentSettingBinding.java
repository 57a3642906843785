/*
 * Holds the Me tab's settings rows so the fragment reaches each row by field rather than by
 * lookup. Every field is set once in the constructor. getRoot returns the FrameLayout root that
 * the fragment's view becomes.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * The settings page (the Me tab): one row each for about, file manager, feedback, language and
 * day/night, the day/night icon and a divider, under a FrameLayout root.
 */
public final class FragmentSettingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout aboutLayout;

    @NonNull
    public final LinearLayout fileManagerLayout;

    @NonNull
    public final LinearLayout feedbackLayout;

    @NonNull
    public final LinearLayout languageLayout;

    @NonNull
    public final LinearLayout dayNightLayout;

    /**
     * Kept apart from dayNightLayout, so the icon can be changed without searching for it inside
     * its row.
     */
    @NonNull
    public final AppCompatImageView dayNightIcon;

    @NonNull
    public final View divider;

    /**
     * The five LinearLayout rows come one after another. Their position here decides which field
     * gets which row, and a swap compiles silently, so a tap on one row could run another row's
     * action.
     */
    public FragmentSettingBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout aboutLayout, @NonNull LinearLayout fileManagerLayout, @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout languageLayout, @NonNull LinearLayout dayNightLayout, @NonNull AppCompatImageView dayNightIcon, @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.aboutLayout = aboutLayout;
        this.fileManagerLayout = fileManagerLayout;
        this.feedbackLayout = feedbackLayout;
        this.languageLayout = languageLayout;
        this.dayNightLayout = dayNightLayout;
        this.dayNightIcon = dayNightIcon;
        this.divider = divider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
