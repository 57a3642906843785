/*
 * Keeps one ARGB_8888 bitmap and hands it out again while the requested size matches; a new size
 * recycles the old one, and the lifecycle hooks leave it untouched.
 */
package app.reader;

import android.graphics.Bitmap;

import viewer.BitmapProvider;

public final class ReusableBitmapProvider implements BitmapProvider {
  public Bitmap bitmap;

  @Override
  public Bitmap obtainBitmap(int w, int h) {
    // A zero width or height returns null and leaves the cached bitmap untouched.
    if (w == 0 || h == 0) return null;
    Bitmap b = bitmap;
    if (b != null) {
      if (b.getWidth() == w && b.getHeight() == h) return b;
      // Example: 100x200 twice returns the same bitmap; then 300x200 recycles it, so callers must
      // not keep an earlier result.
      b.recycle();
    }
    b = bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    return b;
  }

  @Override
  public void release() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onPause() {
  }
}
