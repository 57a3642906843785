// Stand-in for the ML Kit document scanner's internal log event wrapper (zzrn); nothing is logged here.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

public final class zzrn {
    private zzrn() {
    }

    public static Object zze(zzmm event) {
        return event;
    }
}
