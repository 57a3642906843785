package app.ads2;

/**
 * The bid server's bid behind a bid result (AdInfo).
 */
public final class AdMeta {
    public final BidResponse response;

    public AdMeta(BidResponse response) {
        this.response = response;
    }
}
