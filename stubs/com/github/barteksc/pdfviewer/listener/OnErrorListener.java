// Stand-in for AndroidPdfViewer's OnErrorListener (com.github.barteksc.pdfviewer.listener): the document could not be
// opened (a PdfPasswordException when the password is missing or wrong).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
