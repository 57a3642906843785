package providers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One-column look-ups on a content uri.
 */
public final class ContentQueries {
    private ContentQueries() {
    }

    /** The column's text in the uri's first row, null when the uri has none or cannot be queried. */
    public static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // an unknown column or a provider that is gone: no value
        }
        return null;
    }
}
