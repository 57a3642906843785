/*
 * Renders one PDF page into a small bitmap, stores it in the shared ThumbnailCache under cacheKey
 * and hands it to the main thread to update an ImageView. The page is locked before rendering, and
 * the finally block unlocks and releases it even when rendering throws.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.barteksc.pdfviewer.PdfFile;

import image.update.ViewUpdateTask;

public final class ThumbnailTask implements Runnable {
    public final PdfFile imageSource;
    public final int pageIndex;
    public final String cacheKey;
    public final ImageView imageView;

    public ThumbnailTask(PdfFile imageSource, int pageIndex, String cacheKey, AppCompatImageView imageView) {
        this.imageSource = imageSource;
        this.pageIndex = pageIndex;
        this.cacheKey = cacheKey;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        int width = 100;
        int height = 150;
        Rect myRect = new Rect(0, 0, width, height);
        // RGB_565 takes 2 bytes per pixel, so each thumbnail weighs 200 * 150 = 30000 bytes in
        // BitmapLru, about 20 entries within its 600000 limit.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try {
            this.imageSource.lockPage(this.pageIndex, 2);
            int documentPage = this.imageSource.getDocumentPage(this.pageIndex);
            this.imageSource.core.renderPageBitmap(
                this.imageSource.document, bitmap, documentPage, myRect.left, myRect.top, myRect.width(),
                myRect.height(), false);
        } catch (Throwable e) {
            // A failed render is only logged; the blank bitmap still goes on to caching and
            // display.
            e.printStackTrace();
        } finally {
            this.imageSource.unlockPage(this.pageIndex, 2);
            this.imageSource.releasePage(this.pageIndex);
        }
        if (bitmap != null) {
            String key = this.cacheKey;

            // Lookup and insert share one lock, re-entered by the inner block, so the first bitmap
            // stored for a key stays; later ones are only displayed.
            synchronized(ThumbnailCache.holder) {
                Bitmap cached;
                synchronized(ThumbnailCache.holder) {
                    BitmapLru holderLru = ThumbnailCache.holder.lru;
                    if (holderLru != null) {
                        cached = holderLru.get(key);
                    } else {
                        cached = null;
                    }
                }

                // Keep a thumbnail that is already cached for this key.
                if (cached == null) {
                    BitmapLru lru = ThumbnailCache.holder.lru;
                    if (lru != null) {
                        lru.put(key, bitmap);
                    }
                }
            }
            // Posted to the main looper because views may only be updated on the UI thread.
            ViewUpdateTask updateTask = new ViewUpdateTask(this.imageView, this.cacheKey, bitmap, 1);

            (new Handler(Looper.getMainLooper())).post(updateTask);
        }

    }
}
