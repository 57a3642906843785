// Stand-in for MuPDF's PDFDocument (com.artifex.mupdf.fitz, native MuPDF, not served): a PDF opened by Document.
package com.artifex.mupdf.fitz;

public class PDFDocument extends Document {

    PDFDocument(int pageCount, boolean locked) {
        super(pageCount, locked);
    }

    /** Nothing is ever edited through this stand-in, so there is no change to record for undo. */
    public void enableJournal() {
    }
}
