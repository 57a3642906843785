// Stand-in for AndroidPdfViewer's OnTapListener (com.github.barteksc.pdfviewer.listener), in the form the app implements:
// told of a single tap on the document.
package com.github.barteksc.pdfviewer.listener;

public interface OnTapListener {
    void onTap();
}
