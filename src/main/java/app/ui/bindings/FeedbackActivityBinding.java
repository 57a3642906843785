/*
 * Holds the feedback form's views in final fields: the two input fields, the label for the
 * message's length, and the back and submit controls. The constructor only stores them, and
 * getRoot returns the LinearLayout root the screen sets as its content.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The feedback screen: back, submit, the message and contact fields and the message's character
 * count, under a LinearLayout root.
 */
public final class FeedbackActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final MaterialButton submit;

    /**
     * content and contact are both EditText, so swapping their constructor arguments compiles, and
     * the message would then be read from the contact field.
     */
    @NonNull
    public final EditText content;

    @NonNull
    public final EditText contact;

    @NonNull
    public final AppCompatTextView contentCount;

    public FeedbackActivityBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatImageView back, @NonNull MaterialButton submit, @NonNull EditText content, @NonNull EditText contact, @NonNull AppCompatTextView contentCount) {
        this.rootLayout = rootLayout;
        this.back = back;
        this.submit = submit;
        this.content = content;
        this.contact = contact;
        this.contentCount = contentCount;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
