package admodel;

import app.ads2.AdBidInfo;
import app.ads2.AdInfo;

/**
 * One slot of a unit's waterfall: a network's ad unit and the price it is ranked by. The unit
 * config (res/raw/ad_units.json) holds the slots; each load works on copies, which the bid round
 * and the floor learning price.
 */
public final class AdInfo2 {
    /** Slot id, unique in the config; bids come back under it. */
    public long id;
    /** Network: 4 AdMob, 11 Audience Network, 26 AnyThink (TopOn). */
    public int adType;
    public String adUnitId;
    /** eCPM in USD the slot is ranked by; a bidding slot takes its bid's price. */
    public double price;
    /** Units of one group share their loaded ads. */
    public String group;
    /** The price comes from the bid server (Audience Network bidding). */
    public boolean bidding;
    /** AdMob: ask for a price floor learnt from this unit's fill (MetricStore). */
    public boolean floor;
    /** Load timeout of the slot in ms; 0 takes the default. */
    public int timeoutMs;

    /** Set on the copies: the unit (placement key) and its format. */
    public transient String placement;
    public transient int format;
    /** The won bid (its price and payload), for bidding slots. */
    public transient AdInfo adInfo;
    /** The bid's win and loss notices. */
    public transient AdBidInfo bidInfo;

    public AdInfo2 copy(String placement, int format) {
        AdInfo2 slot = new AdInfo2();
        slot.id = id;
        slot.adType = adType;
        slot.adUnitId = adUnitId;
        slot.price = price;
        slot.group = group;
        slot.bidding = bidding;
        slot.floor = floor;
        slot.timeoutMs = timeoutMs;
        slot.placement = placement;
        slot.format = format;
        return slot;
    }
}
