// Stand-in for the OM mediation SDK's native-ad slot com.mitavio.sdk.api.nativead.MediaView: a plain frame the
// network renderers fill (also inflated from layouts).
package com.mitavio.sdk.api.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
