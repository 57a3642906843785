package providers;

import android.content.Context;
import android.net.Uri;

import query.ContentQuery;

/**
 * One-column look-ups on a content uri.
 */
public final class ContentQueries {
    private ContentQueries() {
    }

    /** The column's text in the uri's first row, null when the uri has none or cannot be queried. */
    public static String queryString(Context context, Uri uri, String column) {
        return ContentQuery.queryString(context, uri, column);
    }
}
