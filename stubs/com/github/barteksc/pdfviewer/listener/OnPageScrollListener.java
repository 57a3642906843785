// Stand-in for AndroidPdfViewer's OnPageScrollListener (com.github.barteksc.pdfviewer.listener), in the form the app
// implements: told the position in the whole document after each move.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** positionOffset runs from 0 (first page) to 1 (last page) */
    void onPageScrolled(float positionOffset);
}
