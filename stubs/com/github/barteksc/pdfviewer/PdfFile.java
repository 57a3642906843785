// Stand-in for AndroidPdfViewer's PdfFile (com.github.barteksc.pdfviewer), in the form the app uses: the open document of
// a PDFView with its core, drawn by pdfbox-android through the PdfiumCore stand-in. A page is locked while it is drawn,
// so the view and the thumbnail threads take turns and the document is not closed under them.
package com.github.barteksc.pdfviewer;

import android.graphics.Bitmap;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.concurrent.locks.ReentrantLock;

public class PdfFile {

    public final PdfiumCore core;
    public final PdfDocument document;
    private final int pagesCount;
    private final ReentrantLock lock = new ReentrantLock();

    PdfFile(PdfiumCore core, PdfDocument document) {
        this.core = core;
        this.document = document;
        this.pagesCount = core.getPageCount(document);
    }

    public int getPagesCount() {
        return pagesCount;
    }

    /** The document's page shown as the given page, -1 when there is none. */
    public int getDocumentPage(int userPage) {
        return userPage >= 0 && userPage < pagesCount ? userPage : -1;
    }

    /** Every lock is exclusive here, whatever the mode. */
    public void lockPage(int page, int mode) {
        lock.lock();
    }

    public void unlockPage(int page, int mode) {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /** pdfbox-android keeps nothing per page that would need freeing. */
    public void releasePage(int page) {
    }

    /** The page fitted to the whole bitmap. */
    void renderPage(Bitmap bitmap, int page, boolean annotations) {
        lockPage(page, 2);
        try {
            core.renderPageBitmap(document, bitmap, getDocumentPage(page), 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    annotations);
        } finally {
            unlockPage(page, 2);
        }
    }

    float pageRatio(int page) {
        lockPage(page, 2);
        try {
            return core.getPageHeightPoint(document, page) / (float) core.getPageWidthPoint(document, page);
        } finally {
            unlockPage(page, 2);
        }
    }

    void dispose() {
        lock.lock();
        try {
            core.closeDocument(document);
        } finally {
            lock.unlock();
        }
    }
}
