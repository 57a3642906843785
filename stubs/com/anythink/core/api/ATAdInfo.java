// Stand-in for AnyThink/TopOn's com.anythink.core.api.ATAdInfo: an ad's price, the AnyThink setting's revenue
// (eCPM, USD) when the ad loaded; the stand-in is no mediated network (firm id 0).
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

import adstandin.AdStandIn;

public class ATAdInfo {
    private final double ecpm = AdStandIn.revenue(AdStandIn.ANYTHINK);

    public int getNetworkFirmId() {
        return 0;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    public double getEcpm() {
        return ecpm;
    }

    public Map<String, Object> getExtInfoMap() {
        return new HashMap<>();
    }

    public String getCurrency() {
        return "USD";
    }
}
