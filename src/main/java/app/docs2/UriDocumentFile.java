/*
 * Presents a content URI as a DocumentSource, with the display name supplied by the caller instead
 * of queried from the provider. Existence is tested by querying the provider, and reads go through
 * a read-only file descriptor opened from the context's ContentResolver.
 */
package app.docs2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import base.BaseActivity;

import java.io.FileInputStream;
import java.io.IOException;

import source.DocumentSource;

public final class UriDocumentFile implements DocumentSource {
    /**
     * Holds the activity passed to the constructor for as long as this object lives.
     */
    public final Context context;
    public final String name;
    public final Uri uri;

    public UriDocumentFile(BaseActivity context, Uri uri, String name) {
        this.context = context;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public final boolean exists() {
        Uri uri = this.uri;
        ContentResolver resolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{"document_id"}, null, null, null);
            // Any error, including a null cursor from the provider, logs a warning and reports
            // false; the cursor is closed however the method exits.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public final FileInputStream openInputStream() throws IOException {
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver != null) {
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                // Closing the returned stream also closes the descriptor. A null resolver or
                // descriptor gives null, and a missing file throws FileNotFoundException from
                // openFileDescriptor.
                return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
        }
        return null;
    }

    @Override
    public final ParcelFileDescriptor openFileDescriptor() throws IOException {
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver != null) {
            // The caller owns the returned descriptor and must close it.
            return contentResolver.openFileDescriptor(uri, "r");
        }
        return null;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
