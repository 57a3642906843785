// Stand-in for the office-document engine's page helper (pages.PageHelper; the native engine is not served): the
// measures of the text view and the pages of a flowing text (Word and text files), found from the scroll position.
package pages;

import android.content.Context;

public class PageHelper {

    private final float density;

    public PageHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Space around the text, in px. */
    public int padding() {
        return Math.round(16 * density);
    }

    /** The page count the document names, else one page for each screen of text (at least one). */
    public int pageCount(int namedPages, int contentHeight, int viewHeight) {
        if (namedPages > 0) {
            return namedPages;
        }
        return viewHeight > 0 ? Math.max(1, (contentHeight + viewHeight - 1) / viewHeight) : 1;
    }

    /** The 1-based page at the scroll position: the first at the top, the last at the bottom. */
    public int pageAt(int scrollY, int contentHeight, int viewHeight, int pages) {
        int range = contentHeight - viewHeight;
        if (pages <= 1 || range <= 0) {
            return 1;
        }
        return 1 + Math.round(Math.min(1f, scrollY / (float) range) * (pages - 1));
    }

    /** The scroll position of a 1-based page, the one pageAt answers that page for. */
    public int scrollFor(int page, int contentHeight, int viewHeight, int pages) {
        int range = contentHeight - viewHeight;
        return pages <= 1 || range <= 0 ? 0 : Math.round(range * (page - 1) / (float) (pages - 1));
    }
}
