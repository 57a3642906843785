package app.ads;

import app.holder.PresetHolderTwo;

/**
 * Type 5 and unit id B120 are fixed; each instance owns its own unit.
 */
public final class BannerAd extends BaseAd<PresetHolderTwo> {

    public BannerAd() {
        super(5, "B120", new PresetHolderTwo());
    }
}
