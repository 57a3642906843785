package ml.text;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import app.docs2.ReportStats;
import app.reader.home.ScanButtonController;
import app.tasks.BinaryArgRunnable;
import scan.result.ScanResult;

/**
 * The document scanner's answer to the home scan button: the scanned PDF goes to the save dialog
 * (or, with home in the background, to a notification) through BinaryArgRunnable kind 5.
 */
public final class WalkEnterFilter implements ActivityResultCallback<ActivityResult> {
    public final ScanButtonController controller;

    public WalkEnterFilter(ScanButtonController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ScanResult scan = result.getResultCode() == Activity.RESULT_OK
                ? GmsDocumentScanningResult.fromActivityResultIntent(result.getData()) : null;
        ScanResult.Pdf pdf = scan == null ? null : scan.getPdf();
        if (pdf == null) {
            // Cancelled in the scanner, or a scan without a PDF.
            ReportStats.reportEvent("scan_file_to_pdf", "cancel");
            return;
        }
        Uri uri = pdf.getUri();
        controller.activity.getWindow().getDecorView().post(new BinaryArgRunnable(5, controller, uri));
    }
}
