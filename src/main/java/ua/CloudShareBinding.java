/*
 * Keeps references to the share screen's root layout and its seven child views: three images for
 * back and copying, and four text views. The constructor sets them once, and getRoot returns the
 * root as the ViewBinding contract requires.
 */
package ua;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The cloud share screen (layout at): back, the two copy buttons, the numbered labels, the link and the file name.
 */
public final class CloudShareBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView copyFileNameButton;

    @NonNull
    public final AppCompatImageView copyUrlButton;

    @NonNull
    public final AppCompatTextView firstLabel;

    @NonNull
    public final AppCompatTextView urlText;

    @NonNull
    public final AppCompatTextView secondLabel;

    @NonNull
    public final AppCompatTextView fileNameText;

    /**
     * Arguments follow the field order: root, back, copy file name and copy url, then first label,
     * url text, second label and file name text. Swapping two views of the same type still
     * compiles but binds the wrong view.
     */
    public CloudShareBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView copyFileNameButton, @NonNull AppCompatImageView copyUrlButton, @NonNull AppCompatTextView firstLabel, @NonNull AppCompatTextView urlText, @NonNull AppCompatTextView secondLabel, @NonNull AppCompatTextView fileNameText) {
        this.root = root;
        this.backButton = backButton;
        this.copyFileNameButton = copyFileNameButton;
        this.copyUrlButton = copyUrlButton;
        this.firstLabel = firstLabel;
        this.urlText = urlText;
        this.secondLabel = secondLabel;
        this.fileNameText = fileNameText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
