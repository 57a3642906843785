/*
 * An ad session for native formats. It picks a network adapter from the slot's ad type, gives that
 * adapter an event forwarder bound to this session, and starts the load. destroy releases the
 * adapter.
 */
package app.ads2;

import admodel.AdInfo2;
import java.util.HashMap;

public final class AdRequest2 extends AdSession {
    public AdNetworkAdapter adapter;

    @Override
    public final void parseExtras(HashMap extras) {
        AdInfo2 impressionInfo = this.slot;
        // A null slot leaves the type at 0, which falls to the default branch.
        int adapterType = 0;
        if (impressionInfo != null) {
            adapterType = impressionInfo.adType;
        }

        AdEventForwarder config = new AdEventForwarder(this);
        AdNetworkAdapter loader = null;
        switch (adapterType) {
            case 26:
                loader = new NativeAdapter(config);
                break;
            case 11:
                loader = new FacebookNativeAdLoader(config);
                break;
            case 4:
                loader = new AdmobNativeLoader(config);
                break;
            // Any other type, for example 0 or 7, also gets the Facebook native loader.
            default:
                loader = new FacebookNativeAdLoader(config);
        }

        this.adapter = loader;
        String adUnit = "";
        if (impressionInfo != null) {
            adUnit = impressionInfo.adUnitId;
            // A missing slot or a null unit id makes the load use an empty unit id instead of
            // null.
            if (adUnit == null) {
                adUnit = "";
            }
        }
        loader.loadAd(adUnit, extras);
    }

    @Override
    public final void destroy() {
        AdNetworkAdapter adNetworkAdapter = this.adapter;
        if (adNetworkAdapter != null) {
            adNetworkAdapter.release();
        }
        // The field is cleared, so a second destroy does nothing.
        this.adapter = null;
    }

    public AdRequest2(AdInfo2 adsInfo, double bidPrice, FailureHandler onFailure) {
        super(adsInfo, bidPrice, onFailure);
    }
}
