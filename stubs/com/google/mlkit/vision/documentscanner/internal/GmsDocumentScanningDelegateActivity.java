// Stand-in for the ML Kit document scanner's activity (com.google.mlkit.vision.documentscanner.internal.
// GmsDocumentScanningDelegateActivity), which opens Play services' camera UI. This one shows nothing: the "user"
// scans setPagesToScan pages (1 by default; 0 cancels), capped at the page limit, and it returns them in the asked
// formats, written to the cache dir: 101 one JPEG per page, 102 one PDF of all pages (pdfbox-android).
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import scan.result.PageParcel;
import scan.result.PdfParcel;
import scan.result.ScanResult;
import scan.result.ScanResultParcel;

public class GmsDocumentScanningDelegateActivity extends Activity {
    public static final String EXTRA_RESULT_FORMATS = "int_array_extra_result_formats";
    public static final String EXTRA_PAGE_LIMIT = "int_extra_page_limit_max";
    public static final String EXTRA_SCANNING_RESULT = "extra_scanning_result";
    private static final int FORMAT_JPEG = 101;
    private static final int FORMAT_PDF = 102;

    private static volatile int pagesToScan = 1;

    /** The intent for the scanning activity inside Play services itself; here the same request. */
    public static Intent r(android.content.Context context, Intent request) {
        return new Intent(request);
    }

    /** For tests: how many pages the next scan takes; 0 means the user cancels. */
    public static void setPagesToScan(int pages) {
        pagesToScan = pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        int limit = request.getIntExtra(EXTRA_PAGE_LIMIT, -1);
        int pages = limit > 0 ? Math.min(pagesToScan, limit) : pagesToScan;
        int[] formats = request.getIntArrayExtra(EXTRA_RESULT_FORMATS);
        if (formats == null) {
            formats = new int[] {FORMAT_JPEG};
        }
        if (pages <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(getCacheDir(), "mlkit_docscan");
        dir.mkdirs();
        String name = "scan_" + System.currentTimeMillis();
        ArrayList<ScanResult.Page> pageList = null;
        ScanResult.Pdf pdf = null;
        try {
            for (int format : formats) {
                if (format == FORMAT_JPEG && pageList == null) {
                    pageList = new ArrayList<>();
                    for (int i = 0; i < pages; i++) {
                        pageList.add(new PageParcel(Uri.fromFile(writeJpeg(new File(dir, name + "_" + i + ".jpg")))));
                    }
                } else if (format == FORMAT_PDF && pdf == null) {
                    pdf = new PdfParcel(Uri.fromFile(writePdf(new File(dir, name + ".pdf"), pages)), pages);
                }
            }
        } catch (IOException e) {
            Log.e("GmsDocumentScanner", "cannot write the scan", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCANNING_RESULT, new ScanResultParcel(pageList, pdf)));
        finish();
    }

    // a white A4 page at 72 dpi
    private static File writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bitmap.recycle();
        return file;
    }

    // A4 pages, each with a grey block where the scanned text would be
    private File writePdf(File file, int pages) throws IOException {
        PDFBoxResourceLoader.init(getApplicationContext());
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0.8f);
                    content.addRect(60, 620, 475, 160);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }
}
