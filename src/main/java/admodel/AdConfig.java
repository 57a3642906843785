package admodel;

import java.util.List;

/**
 * The mediation's unit config, as read from res/raw/ad_units.json.
 */
public final class AdConfig {

    /** One unit (placement key such as "B120"): its format and its waterfall of slots. */
    public static final class UnitConfig {
        /** 1 banner, 2 interstitial, 3 native, 4 rewarded, 5 app open. */
        public int format;
        public List<AdInfo2> waterfall;
    }
}
