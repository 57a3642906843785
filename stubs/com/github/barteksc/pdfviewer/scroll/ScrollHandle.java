// Stand-in for AndroidPdfViewer's ScrollHandle (com.github.barteksc.pdfviewer.scroll), with the member names the app's
// handle implements: a view laid over the PDFView that follows and sets the position in the document.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    /** position runs from 0 to 1 */
    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);

    boolean isHandleVisible();

    void show();

    void hide();

    void scheduleHide();
}
