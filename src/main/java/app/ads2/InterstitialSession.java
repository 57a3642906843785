/*
 * Interstitial session that picks its network adapter from the slot's adType: 4 is AdMob, 26 is
 * AnyThink, and any other value goes to Audience Network. A missing slot counts as type 0, so it
 * also takes Audience Network. The adapter's events reach this session through an
 * AdEventForwarder, and destroy releases the adapter.
 */
package app.ads2;

import java.util.HashMap;

import admodel.AdInfo2;

public final class InterstitialSession extends AdSession {
    public AdNetworkAdapter loader;

    public InterstitialSession(AdInfo2 slot, double timeout, FailureHandler callback) {
        // The second argument is stored by AdSession as bidPrice, the slot's price floor.
        super(slot, timeout, callback);
    }

    @Override
    public final void parseExtras(HashMap inputMap) {
        int type = 0;
        if (slot != null) {
            type = slot.adType;
        }
        // The forwarder is bound to this session before the adapter exists, so every event the
        // adapter sends lands here.
        AdEventForwarder event = new AdEventForwarder(this);
        AdNetworkAdapter interstitial;

        switch (type) {
            case 4:
                interstitial = new AdmobInterstitial(event);
                break;

            case 26:
                interstitial = new AnyThinkInterstitialLoader(event);
                break;

            default:
                interstitial = new FacebookInterstitial(event);
                break;
        }
        loader = interstitial;
        // A missing slot or placement id loads with an empty string, never null.
        String pid = "";
        if (slot != null) {
            String _pid = slot.adUnitId;
            if (_pid != null) pid = _pid;
        }
        loader.loadAd(pid, inputMap);

    }

    @Override
    public final void destroy() {
        // loader is cleared after release, so a second destroy does nothing.
        if (loader != null) {
            loader.release();
        }
        this.loader = null;
    }
}
