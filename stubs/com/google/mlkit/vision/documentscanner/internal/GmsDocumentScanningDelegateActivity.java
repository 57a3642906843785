// Stand-in for the ML Kit document scanner's activity (com.google.mlkit.vision.documentscanner.internal.
// GmsDocumentScanningDelegateActivity), which opens Play services' camera UI. This one shows nothing: the "user"
// scans setPagesToScan pages (1 by default; 0 cancels), and it returns them in the one format the app asks for (102):
// one PDF of all pages (pdfbox-android), written to the cache dir.
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;

import scan.result.PdfParcel;
import scan.result.ScanResultParcel;

public class GmsDocumentScanningDelegateActivity extends Activity {
    public static final String EXTRA_SCANNING_RESULT = "extra_scanning_result";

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
        int pages = pagesToScan;
        if (pages <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(getCacheDir(), "mlkit_docscan");
        dir.mkdirs();
        PdfParcel pdf;
        try {
            pdf = new PdfParcel(Uri.fromFile(writePdf(new File(dir, "scan_" + System.currentTimeMillis() + ".pdf"), pages)), pages);
        } catch (IOException e) {
            Log.e("GmsDocumentScanner", "cannot write the scan", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCANNING_RESULT, new ScanResultParcel(null, pdf)));
        finish();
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
