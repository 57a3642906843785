// Stand-in for the ML Kit document scanner's internal logging-options builder (zznu); nothing is logged here.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

public final class zznu {
    private Object options;

    public zznu zze(Object options) {
        this.options = options;
        return this;
    }

    public Object zzg() {
        return options;
    }
}
