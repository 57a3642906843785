/*
 * Builds the network adapter for this session's slot and starts its load. parseExtras picks an
 * adapter class from the slot's ad type, wires it to an AdEventRelay that wraps this request,
 * keeps it in currentLoader and passes it the extras map. destroy releases that adapter and clears
 * the field.
 */
package app.ads2;

import java.util.HashMap;

import admodel.AdInfo2;

public final class AdLoadRequest extends AdSession {

    public AdNetworkAdapter currentLoader;

    public AdLoadRequest(AdInfo2 slot, double bidPrice, FailureHandler onFailure) {
        super(slot, bidPrice, onFailure);
    }

    @Override
    public final void parseExtras(HashMap extras) {
        AdInfo2 info2 = this.slot;
        int adType = info2 != null ? info2.adType : 0;
        AdEventRelay adEventRelay = new AdEventRelay(this);

        AdNetworkAdapter holder;
        // Type 11 and every unlisted type, including the 0 used for a null slot, get a
        // DefaultAdapter.
        switch (adType) {
            case 4:
                holder = new BannerHolder(adEventRelay);
                break;
            case 11:
                holder = new DefaultAdapter(adEventRelay);
                break;
            case 26:
                holder = new BannerAdHolder(adEventRelay);
                break;
            default:
                holder = new DefaultAdapter(adEventRelay);
                break;
        }

        this.currentLoader = holder;
        String adUnitId = info2 != null ? info2.adUnitId : null;
        // A null slot or ad unit id is sent as an empty string, never null.
        holder.loadAd(adUnitId != null ? adUnitId : "", extras);
    }

    @Override
    public final void destroy() {
        AdNetworkAdapter adapter = this.currentLoader;
        if (adapter != null) {
            adapter.release();
        }
        this.currentLoader = null;
    }
}
