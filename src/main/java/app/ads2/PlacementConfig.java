/*
 * Gson model for a placement, holding an item list and two counts filled through the serialized
 * field names.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PlacementConfig {
    /**
     * Filled by Gson but exposed by no getter here, the same as maxCount.
     */
    @SerializedName("wsif")
    private int minCount;

    @SerializedName("n1j5")
    private List<ConfigData> items;

    @SerializedName("k81f")
    private int maxCount;

    public final List<ConfigData> getItems() {
        return this.items;
    }
}
