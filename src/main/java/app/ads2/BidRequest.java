/*
 * Gson model of a bid request: one BidMeta describing the device, app and ad unit, plus a list of
 * Bid entries, all filled through setters before serialising. Only the bid list can be read back.
 */
package app.ads2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class BidRequest {
    @SerializedName("y1e6")
    private BidMeta metadata;
    @SerializedName("rj6f")
    private List<Bid> bids;

    /**
     * Returns the stored list itself, so changes the caller makes show up in the serialised
     * request.
     */
    public final List<Bid> getBids() {
        return bids;
    }

    /**
     * Takes a raw ArrayList, so element types aren't checked here; a non-Bid element surfaces only
     * when the list is read as Bid. The list is stored, not copied, so later additions to it are
     * serialised too.
     */
    public final void setBids(ArrayList arraylist) {
        bids = arraylist;
    }

    /**
     * Replaces the whole BidMeta rather than merging it with the previous one.
     */
    public final void setMetadata(BidMeta adresponse) {
        metadata = adresponse;
    }

    /**
     * Request metadata, built field by field through setters. Gson reads the private fields
     * directly, so the setter names play no part in the JSON.
     */
    public static final class BidMeta {
        @SerializedName("zz26")
        private String deviceModel;
        @SerializedName("u8jp")
        private String adUnitId;
        @SerializedName("wxwt")
        private String placementId;
        @SerializedName("pdgs")
        private String bidToken;
        @SerializedName("lcsk")
        private int adType;
        @SerializedName("td14")
        private String trackingUrl;
        @SerializedName("c2t0")
        private int sortOrder;
        @SerializedName("yrue")
        private String networkOperator;
        @SerializedName("ca4e")
        private String osVersion;
        @SerializedName("ygvy")
        private String appVersion;
        /**
         * durationSec has no plain setter; resetDuration is the only method here that writes it.
         */
        @SerializedName("zv1z")
        private int durationSec;
        @SerializedName("m20l")
        private String packageName;
        @SerializedName("clmc")
        private int sdkInt;
        /**
         * mediaHash, startTime and expireTime have no setter here, so as written by this class
         * they stay null or 0.
         */
        @SerializedName("q4nt")
        private String mediaHash;
        @SerializedName("aw1y")
        private int retryCount;
        @SerializedName("gfl2")
        private long startTime;
        @SerializedName("ej5z")
        private long expireTime;

        public final void resetDuration() {
            durationSec = 0;
        }

        public final void setAdType(int i) {
            adType = i;
        }

        public final void setBidToken(String str) {
            bidToken = str;
        }

        public final void setAppVersion(String str) {
            appVersion = str;
        }

        public final void setPackageName(String str) {
            packageName = str;
        }

        public final void setOsVersion(String str) {
            osVersion = str;
        }

        public final void setRetryCount(int count) {
            retryCount = count;
        }

        public final void setDeviceModel(String str) {
            deviceModel = str;
        }

        public final void setSortOrder(int i) {
            sortOrder = i;
        }

        public final void setSdkInt(int i) {
            sdkInt = i;
        }

        public final void setAdUnitId(String str) {
            adUnitId = str;
        }

        public final void setNetworkOperator(String str) {
            networkOperator = str;
        }

        public final void setTrackingUrl(String str) {
            trackingUrl = str;
        }
    }

    /**
     * One bid entry. network reuses key "c2t0" and format reuses "aw1y" from BidMeta. Each class
     * reads its own JSON object, so the keys don't collide.
     */
    public static final class Bid {
        @SerializedName("c2t0")
        private int network;
        @SerializedName("t6h6")
        private String adUnitId;
        @SerializedName("aw1y")
        private int format;
        @SerializedName("hatm")
        private String bidderToken;
        @SerializedName("kfg3")
        private long slotId;

        public final void setFormat(int i) {
            format = i;
        }

        public final void setBidderToken(String str) {
            bidderToken = str;
        }

        public final void setAdUnitId(String str) {
            adUnitId = str;
        }

        public final void setSlotId(long j) {
            slotId = j;
        }

        public final void setNetwork(int i) {
            network = i;
        }
    }
}
