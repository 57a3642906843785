package app.ads2;

/**
 * This class has no setters, so its values come only from input. Unset strings read as null and
 * revenue reads as 0.0.
 */
public final class TrackingInfo {
    @json.SerializedName("ag8h")
    private double revenue;
    @json.SerializedName("e2yj")
    private String placementName;
    @json.SerializedName("sjyb")
    private String clickUrl;
    @json.SerializedName("g1mo")
    private String adFormat;
    @json.SerializedName("vws0")
    private String impressionUrl;
    @json.SerializedName("tmqb")
    private String networkName;
    @json.SerializedName("p827")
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
