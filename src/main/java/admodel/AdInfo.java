package admodel;

/**
 * What one loaded ad is: the slot's network and unit, the placement and format it was loaded for,
 * and its price. The show side picks the network SDK by type; revenue reporting reads the rest.
 */
public final class AdInfo {
    /** Network of the slot: 4 AdMob, 11 Audience Network, 26 AnyThink. */
    public final int type;
    /** The mediation the ad came through (the slot's network). */
    public final int mediationNetwork;
    /** The network that served the ad; a mediation's revenue info names it. */
    public int network;
    /** eCPM in USD: the slot's or bid's price, then the revenue the network reports. */
    public double price;
    public final String group;
    public final String placement;
    public final String unitName;
    /** 1 banner, 2 interstitial, 3 native, 4 rewarded, 5 app open. */
    public final int format;

    public AdInfo(AdInfo2 slot, double price) {
        this.type = slot.adType;
        this.mediationNetwork = slot.adType;
        this.network = slot.adType;
        this.price = price;
        this.group = slot.group != null ? slot.group : slot.placement;
        this.placement = slot.placement;
        this.unitName = slot.adUnitId;
        this.format = slot.format;
    }
}
