// Stand-in for pdfium's PdfDocument (com.shockwave.pdfium, native pdfium): an open PDF, held here as a pdfbox-android
// document with its renderer.
package com.shockwave.pdfium;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

public class PdfDocument {

    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}
