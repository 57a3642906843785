// Stand-in for the static part of com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (ML Kit document
// scanner): reads the scan back from the scanner activity's result. The result value classes are scan.result.*.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import scan.result.ScanResult;

public final class GmsDocumentScanningResult {
    private GmsDocumentScanningResult() {
    }

    /** Null when the intent holds no scan (the user cancelled). */
    public static ScanResult fromActivityResultIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        intent.setExtrasClassLoader(ScanResult.class.getClassLoader());
        return intent.getParcelableExtra(GmsDocumentScanningDelegateActivity.EXTRA_SCANNING_RESULT);
    }
}
