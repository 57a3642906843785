// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base): here the Play services the
// app uses (sign-in, billing, the document scanner) are the stand-ins in stubs/, which are always present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
