/*
 * Chooses an app-open adapter from the slot's network number, links it to this session through an
 * AdEventBridgeP, and starts its load with the slot's unit id. The adapter is kept until destroy
 * releases and clears it.
 */
package app.ads2;

import java.util.HashMap;

import admodel.AdInfo2;

/**
 * An app-open load: AdMob app-open ads (network 4) or AnyThink splash ads (26).
 */
public final class OpenAdSession extends AdSession {
    public AdNetworkAdapter adapter;

    public OpenAdSession(AdInfo2 slot, double bidPrice, FailureHandler onFailure) {
        super(slot, bidPrice, onFailure);
    }

    @Override
    public final void parseExtras(HashMap extras) {
        AdInfo2 info = this.slot;
        // A null slot gives network 0 and takes the failure branch, so info is never read while
        // null below.
        int network = info != null ? info.adType : 0;
        AdEventBridgeP bridge = new AdEventBridgeP(this);
        AdNetworkAdapter loader;
        if (network == 4) {
            loader = new AppOpenAdAdapter(bridge);
        } else if (network == 26) {
            loader = new SplashAdapter(bridge);
        } else {
            // no app-open ads on other networks
            fail(-10008, "ERROR_LOAD_NULL");
            return;
        }
        this.adapter = loader;
        String unitId = info.adUnitId;
        loader.loadAd(unitId != null ? unitId : "", extras);
    }

    @Override
    public final void destroy() {
        AdNetworkAdapter loader = this.adapter;
        if (loader != null) {
            loader.release();
        }
        // Cleared so that a second destroy finds null and releases nothing twice.
        this.adapter = null;
    }
}
