// Stand-in for MuPDF's Document (com.artifex.mupdf.fitz, native MuPDF, not served): PDF files are opened with
// pdfbox-android to learn their page count and whether they need a password.
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

public class Document {

    private final int pageCount;
    private final boolean locked;

    Document(int pageCount, boolean locked) {
        this.pageCount = pageCount;
        this.locked = locked;
    }

    /** Like MuPDF, throws a RuntimeException for a file it cannot open. */
    public static Document openDocument(String filename) {
        try (PDDocument document = PDDocument.load(new File(filename))) {
            return new PDFDocument(document.getNumberOfPages(), false);
        } catch (InvalidPasswordException e) {
            // the pages of a locked file can't be read before a password is given
            return new PDFDocument(0, true);
        } catch (IOException e) {
            throw new RuntimeException("cannot open document: " + filename, e);
        }
    }

    public int countPages() {
        return pageCount;
    }

    public boolean needsPassword() {
        return locked;
    }

    /** Frees the native document; the stand-in holds no file open, so there is nothing to free. */
    public void destroy() {
    }
}
