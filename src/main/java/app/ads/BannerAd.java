package app.ads;

import adunits.BannerUnit;

/**
 * Type 5 and unit id B120 are fixed; each instance owns its own unit.
 */
public final class BannerAd extends BaseAd<BannerUnit> {

    public BannerAd() {
        super(5, "B120", new BannerUnit());
    }
}
