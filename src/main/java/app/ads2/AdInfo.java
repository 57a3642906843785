/*
 * Immutable price, currency and metadata for an ad. The no-argument form gives price 0.0 with a
 * null currency and null metadata.
 */
package app.ads2;

public final class AdInfo {
    public final AdMeta meta;
    public final String currency;
    public final double price;

    public AdInfo(double price, String currency, AdMeta adMeta) {
        this.price = price;
        this.currency = currency;
        this.meta = adMeta;
    }

    public AdInfo() {
        this(0.0, null, null);
    }
}
