// Stand-in for the ML Kit document scanner's internal log event builder (zzmm); nothing is logged here.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

public final class zzmm {

    public zzmm zzc(Object options) {
        return this;
    }
}
