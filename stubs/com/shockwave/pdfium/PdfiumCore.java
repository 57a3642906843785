// Stand-in for pdfium's PdfiumCore (com.shockwave.pdfium, native pdfium, which can't load on the JVM): opens, measures
// and draws PDF pages with pdfbox-android. Like pdfium's core it is not thread-safe: callers lock around it.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
        // pdfbox-android reads its fonts and glyph lists from the app's assets
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(context.getApplicationContext());
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        try {
            return new PdfDocument(PDDocument.load(data, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** Width in points as the page is shown (turned pages swap width and height). */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return (int) (page.getRotation() % 180 == 0 ? box.getWidth() : box.getHeight());
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return (int) (page.getRotation() % 180 == 0 ? box.getHeight() : box.getWidth());
    }

    /** Draws the page stretched over the given area of the bitmap, on white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(startX, startY, startX + drawSizeX, startY + drawSizeY);
        canvas.translate(startX, startY);
        float scaleX = drawSizeX / (float) getPageWidthPoint(doc, pageIndex);
        float scaleY = drawSizeY / (float) getPageHeightPoint(doc, pageIndex);
        doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
        // pdfbox fills the page with this paint before drawing on it
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        try {
            doc.renderer.renderPageToGraphics(pageIndex, paint, canvas, scaleX, scaleY);
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " cannot be drawn", e);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // the file is not used any more either way
        }
    }
}
