// Stand-in for the ML Kit document scanner's internal event names (zzml), used only for its own logging.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

public enum zzml {
    ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE
}
