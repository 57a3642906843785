package app.ads;

import app.holder.PresetHolderFour;

public final class NativeAd2 extends BaseAd<PresetHolderFour> {

    /**
     * Type 4 and unit id N130 are fixed; each instance owns its own unit.
     */
    public NativeAd2() {
        super(4, "N130", new PresetHolderFour());
    }
}
