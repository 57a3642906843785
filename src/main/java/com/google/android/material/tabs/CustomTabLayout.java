package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's document-type tabs; a TabLayout whose tabs carry their own text views.
 */
public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
