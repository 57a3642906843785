// Stand-in for AdMob's com.google.android.gms.ads.ResponseInfo: the ad source is the stand-in itself.
package com.google.android.gms.ads;

import adstandin.AdStandIn;

public class ResponseInfo {
    private final AdapterResponseInfo loaded = new AdapterResponseInfo(AdStandIn.ADMOB);

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
