package app.ads;

import adunits.NativeUnit;

public final class NativeAd2 extends BaseAd<NativeUnit> {

    /**
     * Type 4 and unit id N130 are fixed; each instance owns its own unit.
     */
    public NativeAd2() {
        super(4, "N130", new NativeUnit());
    }
}
