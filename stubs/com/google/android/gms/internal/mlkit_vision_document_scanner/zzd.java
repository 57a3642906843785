// Stand-in for the ML Kit document scanner's internal PendingIntent helper
// (com.google.android.gms.internal.mlkit_vision_document_scanner.zzd): an activity PendingIntent.
package com.google.android.gms.internal.mlkit_vision_document_scanner;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class zzd {
    private zzd() {
    }

    public static PendingIntent zza(Context context, int requestCode, Intent intent, int flags, int unused) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
