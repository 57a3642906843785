/*
 * Gson-mapped bid response; only the currency and bid fields are readable, and each is null when
 * absent from the parsed JSON.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

/**
 * Bid response body.
 */
public final class BidResponse {

    @SerializedName("tmqb")
    private String type;
    @SerializedName("bidid")
    private String bidId;
    @SerializedName("cur")
    private String currency;
    @SerializedName("bid")
    private TrackingInfo bid;

    public final String getCurrency() {
        return this.currency;
    }

    public final TrackingInfo getBid() {
        return this.bid;
    }
}
