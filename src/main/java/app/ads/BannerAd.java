/*
 * Banner ad unit: a BaseAd of type 5 with its own pool holder.
 */
package app.ads;

import app.holder.BannerPoolHolder;

public final class BannerAd extends BaseAd<BannerPoolHolder> {

    public BannerAd() {
        super(5, "B120", new BannerPoolHolder());
    }
}
