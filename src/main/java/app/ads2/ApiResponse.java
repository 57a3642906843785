/*
 * Gson model of a reply holding a message, a request id, a code, a success flag and a
 * PlacementConfig payload; only the payload has a getter.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse {
    @SerializedName("ke32")
    private String message;
    @SerializedName("ceu0")
    private PlacementConfig data;
    @SerializedName("tzyl")
    private String requestId;
    @SerializedName("code")
    private int resultCode;
    @SerializedName("k81f")
    private boolean success;

    public final PlacementConfig getData() {
        return data;
    }
}
