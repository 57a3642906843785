/*
 * Chooses a rewarded adapter from the slot's network number, links it to this session through an
 * AdEventBridgeQ, and starts its load. The adapter field holds it until destroy releases and
 * clears it.
 */
package app.ads2;

import java.util.HashMap;

import admodel.AdInfo2;

/**
 * A rewarded load: AdMob (network 4), Audience Network (11) or AnyThink (26) rewarded video.
 */
public final class RewardedSession extends AdSession {
    public AdNetworkAdapter adapter;

    public RewardedSession(AdInfo2 slot, double bidPrice, FailureHandler onFailure) {
        super(slot, bidPrice, onFailure);
    }

    @Override
    public final void parseExtras(HashMap extras) {
        AdInfo2 info = this.slot;
        // A null slot gives network 0 and fails below, so info.adUnitId is only read for a
        // non-null slot.
        int network = info != null ? info.adType : 0;
        AdEventBridgeQ bridge = new AdEventBridgeQ(this);
        AdNetworkAdapter loader;
        if (network == 4) {
            loader = new RewardedAdAdapter(bridge);
        } else if (network == 11) {
            loader = new FacebookRewardedAdapter(bridge);
        } else if (network == 26) {
            loader = new RewardVideoAdHolder(bridge);
        } else {
            // Any other network ends the session at once with a load error, and no adapter is
            // stored for destroy.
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
        this.adapter = null;
    }
}
