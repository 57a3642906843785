// Stand-in for the office-document engine's bitmap source (viewer.BitmapProvider; the native engine is not served): the
// engine draws the visible part of a document into a bitmap it gets here, and tells when it stops and ends.
package viewer;

import android.graphics.Bitmap;

public interface BitmapProvider {

    /** A bitmap of the given size to draw into, or null when there is none. */
    Bitmap obtainBitmap(int w, int h);

    void release();

    void onStop();

    void onDestroy();

    void onPause();
}
