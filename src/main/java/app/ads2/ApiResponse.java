package app.ads2;

/**
 * Only data has an accessor in this class. The other fields are not read here.
 */
public final class ApiResponse {
    @json.SerializedName("ke32")
    private String message;
    @json.SerializedName("ceu0")
    private PlacementConfig data;
    @json.SerializedName("tzyl")
    private String requestId;
    @json.SerializedName("code")
    private int resultCode;
    @json.SerializedName("k81f")
    private boolean success;

    public final PlacementConfig getData() {
        return data;
    }
}
