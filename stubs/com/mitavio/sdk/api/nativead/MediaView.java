// Stand-in for the OM mediation SDK's native-ad slot com.mitavio.sdk.api.nativead.MediaView: a plain relative layout
// the network renderers fill (AdMob's renderer centres its media in it; also inflated from layouts).
package com.mitavio.sdk.api.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
