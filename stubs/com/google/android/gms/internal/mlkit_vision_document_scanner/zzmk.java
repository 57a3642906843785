// Stand-in for the ML Kit document scanner's internal failure reasons (zzmk), used only for its own logging.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

public enum zzmk {
    LOW_MEMORY,
    GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD,
    UNKNOWN_ERROR
}
