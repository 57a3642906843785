// Stand-in for the ML Kit document scanner client's internals (GmsDocumentScannerImpl, inlined into
// app.reader.home.ScanButtonController): the options, the scanner API handle, the once-per-process module install flag,
// the PendingIntent request counter and the failure logging, which logs nothing here.
package scanclient;

import com.google.android.gms.internal.mlkit_vision_document_scanner.zzmk;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzml;

import scan.result.ScanOptions;

public final class DocScannerClient {
    public static boolean moduleInstallRequested;
    public static int requestCode;

    public final ScanOptions options;
    public final Object loggingOptions;
    public final EventLogger eventLogger = new EventLogger();
    public final Object api = new Object();

    public DocScannerClient(ScanOptions options) {
        this.options = options;
        this.loggingOptions = options;
    }

    public void logFailure(zzmk reason, long uptimeMs, long epochTimeMs) {
    }

    public static final class EventLogger {
        public void zzc(Object event, zzml name) {
        }
    }
}
