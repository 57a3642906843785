// Stand-in for AdMob's com.google.android.gms.ads.AdValue (the revenue of one paid event).
package com.google.android.gms.ads;

import adstandin.AdStandIn;

public class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /** One impression at the AdMob setting's eCPM (USD) when the ad loaded: eCPM / 1000 dollars = eCPM * 1000 micros, precise (3). */
    static AdValue ofSetting() {
        return new AdValue(3, "USD", Math.round(AdStandIn.revenue(AdStandIn.ADMOB) * 1000));
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
