/*
 * Gson model of an ad's tracking data. Revenue, payload and the win, loss and billing URLs have
 * getters, while networkName and appId are read from JSON but not exposed. Absent keys leave the
 * strings null and revenue at 0.0.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

public final class TrackingInfo {
    @SerializedName("ag8h")
    private double revenue;
    @SerializedName("e2yj")
    private String payload;
    @SerializedName("sjyb")
    private String winUrl;
    @SerializedName("g1mo")
    private String lossUrl;
    @SerializedName("vws0")
    private String billingUrl;
    @SerializedName("tmqb")
    private String networkName;
    @SerializedName("p827")
    private String appId;

    public final String getWinUrl() {
        return winUrl;
    }

    public final String getBillingUrl() {
        return billingUrl;
    }

    public final String getLossUrl() {
        return lossUrl;
    }

    public final String getPayload() {
        return payload;
    }

    public final double getRevenue() {
        return revenue;
    }
}
