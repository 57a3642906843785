/*
 * Native ad unit: a BaseAd of type 4 with its own pool holder.
 */
package app.ads;

import app.holder.NativePoolHolder;

public final class NativeAd2 extends BaseAd<NativePoolHolder> {

    public NativeAd2() {
        super(4, "N130", new NativePoolHolder());
    }
}
