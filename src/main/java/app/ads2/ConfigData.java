/*
 * Gson fills its five fields from the short JSON keys in the annotations. Only settings and
 * expiryTime have getters, and fields the JSON lacks keep Java defaults, 0 or null.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

public final class ConfigData {

    @SerializedName("doqo")
    private int priority;

    @SerializedName("oi6j")
    private int retryCount;

    @SerializedName("ceu0")
    private BidResponse settings;

    @SerializedName("zi76")
    private int version;

    @SerializedName("kfg3")
    private long expiryTime;

    public final BidResponse getSettings() {
        return this.settings;
    }

    public final long getExpiryTime() {
        return this.expiryTime;
    }
}
