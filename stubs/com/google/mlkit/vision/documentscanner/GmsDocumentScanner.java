// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (ML Kit document scanner): the scanner
// module is always installed here, so getStartScanIntent always gives the IntentSender of the stand-in scanner
// activity, carrying the options it works from.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import scan.result.ScanOptions;

public class GmsDocumentScanner {
    // a new request code per call, so no PendingIntent is reused with old extras
    private static int requestCode;

    private final ScanOptions options;

    GmsDocumentScanner(ScanOptions options) {
        this.options = options;
    }

    public Task<IntentSender> getStartScanIntent(Activity activity) {
        Intent intent = new Intent(activity, GmsDocumentScanningDelegateActivity.class)
                .putExtra(GmsDocumentScanningDelegateActivity.EXTRA_RESULT_FORMATS, options.resultFormats)
                // ScanOptions sets no page limit
                .putExtra(GmsDocumentScanningDelegateActivity.EXTRA_PAGE_LIMIT, -1);
        int code;
        synchronized (GmsDocumentScanner.class) {
            code = requestCode++;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, code, intent, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }
}
