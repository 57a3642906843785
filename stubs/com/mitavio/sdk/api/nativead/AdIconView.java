// Stand-in for the OM mediation SDK's native-ad slot com.mitavio.sdk.api.nativead.AdIconView: a plain frame the
// network renderers fill (also inflated from layouts).
package com.mitavio.sdk.api.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
