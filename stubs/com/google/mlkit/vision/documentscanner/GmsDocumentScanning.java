// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanning (ML Kit document scanner, a Play services
// module that is not served): hands out the scanner client for the given options (scan.result.ScanOptions is the
// scanner's options class).
package com.google.mlkit.vision.documentscanner;

import scan.result.ScanOptions;

public final class GmsDocumentScanning {
    private GmsDocumentScanning() {
    }

    public static GmsDocumentScanner getClient(ScanOptions options) {
        return new GmsDocumentScanner(options);
    }
}
