// Stand-in for AndroidPdfViewer's AnimationManager (com.github.barteksc.pdfviewer): runs the slide of a page after a
// swipe; the app's scroll handle stops it by clearing flinging and finishing the scroller.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.widget.OverScroller;

public class AnimationManager {

    public boolean flinging;
    public final OverScroller scroller;

    AnimationManager(Context context) {
        scroller = new OverScroller(context);
    }

    /** Slides the page offset from start to 0. */
    void startSlide(int start) {
        scroller.startScroll(0, start, 0, -start, 250);
        flinging = true;
    }

    void stopFling() {
        flinging = false;
        scroller.forceFinished(true);
    }
}
