package app.ads2;

import com.google.gson.annotations.SerializedName;

/**
 * This class has no setters, so its values come only from input. Unset strings read as null and
 * revenue reads as 0.0.
 */
public final class TrackingInfo {
    @SerializedName("ag8h")
    private double revenue;
    @SerializedName("e2yj")
    private String placementName;
    @SerializedName("sjyb")
    private String clickUrl;
    @SerializedName("g1mo")
    private String adFormat;
    @SerializedName("vws0")
    private String impressionUrl;
    @SerializedName("tmqb")
    private String networkName;
    @SerializedName("p827")
    private String appId;

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final String getAdFormat() {
        return adFormat;
    }

    public final String getPlacementName() {
        return placementName;
    }

    public final double getRevenue() {
        return revenue;
    }
}
