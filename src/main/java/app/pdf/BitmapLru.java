package app.pdf;

import android.graphics.Bitmap;

import android.util.LruCache;

public final class BitmapLru extends LruCache<String, Bitmap> {
    public BitmapLru() {
        // Budget in sizeOf units. At 30,000 bytes per thumbnail, this holds 20 of them.
        super(600000);
    }

    // Entries are weighed by the byte size of their bitmap.
    @Override
    public final int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

}
