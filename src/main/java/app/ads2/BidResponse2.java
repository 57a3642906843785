package app.ads2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields bind to JSON by their SerializedName keys, not by Java names. A Java field can be renamed
 * freely, but changing a key stops that value from being read.
 */
public final class BidResponse2 {
    @json.SerializedName("y1e6")
    private BidMeta metadata;
    @json.SerializedName("rj6f")
    private List<Bid> bids;

    /**
     * Returns the stored list itself, not a copy. It is null until set or read from input.
     */
    public final List<Bid> getBids() {
        return bids;
    }

    /**
     * Stores the given list by reference, so later changes to it show through getBids.
     */
    public final void setBids(ArrayList arraylist) {
        bids = arraylist;
    }

    /**
     * Replaces the metadata by reference; no copy is made.
     */
    public final void setMetadata(BidMeta adresponse) {
        metadata = adresponse;
    }

    /**
     * Metadata for one response. Unset int and long fields stay 0 and unset strings stay null.
     */
    public static final class BidMeta {
        @json.SerializedName("zz26")
        private String sessionId;
        @json.SerializedName("u8jp")
        private String adUnitId;
        @json.SerializedName("wxwt")
        private String placementId;
        @json.SerializedName("pdgs")
        private String bidToken;
        @json.SerializedName("lcsk")
        private int adType;
        @json.SerializedName("td14")
        private String trackingUrl;
        @json.SerializedName("c2t0")
        private int sortOrder;
        @json.SerializedName("yrue")
        private String templateName;
        @json.SerializedName("ca4e")
        private String networkName;
        @json.SerializedName("ygvy")
        private String currencyCode;
        @json.SerializedName("zv1z")
        private int durationSec;
        @json.SerializedName("m20l")
        private String landingUrl;
        @json.SerializedName("clmc")
        private int viewState;
        @json.SerializedName("q4nt")
        private String mediaHash;
        @json.SerializedName("aw1y")
        private int retryCount;
        @json.SerializedName("gfl2")
        private long startTime;
        @json.SerializedName("ej5z")
        private long expireTime;

        /**
         * The only way to change durationSec in this class, and it always writes 0.
         */
        public final void resetDuration() {
            durationSec = 0;
        }

        public final void setAdType(int i) {
            adType = i;
        }

        public final void setBidToken(String str) {
            bidToken = str;
        }

        public final void setCurrencyCode(String str) {
            currencyCode = str;
        }

        public final void setLandingUrl(String str) {
            landingUrl = str;
        }

        public final void setNetworkName(String str) {
            networkName = str;
        }

        public final void setRetryCount(int count) {
            retryCount = count;
        }

        public final void setSessionId(String str) {
            sessionId = str;
        }

        public final void setSortOrder(int i) {
            sortOrder = i;
        }

        public final void setViewState(int i) {
            viewState = i;
        }

        public final void setAdUnitId(String str) {
            adUnitId = str;
        }

        public final void setTemplateName(String str) {
            templateName = str;
        }

        public final void setTrackingUrl(String str) {
            trackingUrl = str;
        }
    }

    /**
     * One bid entry. priority reuses key "c2t0" and status reuses "aw1y" from BidMeta. Each class
     * reads its own JSON object, so the keys don't collide.
     */
    public static final class Bid {
        @json.SerializedName("c2t0")
        private int priority;
        @json.SerializedName("t6h6")
        private String currency;
        @json.SerializedName("aw1y")
        private int status;
        @json.SerializedName("hatm")
        private String creativeUrl;
        @json.SerializedName("kfg3")
        private long expiryTime;

        public final void setStatus(int i) {
            status = i;
        }

        public final void setCreativeUrl(String str) {
            creativeUrl = str;
        }

        public final void setCurrency(String str) {
            currency = str;
        }

        public final void setExpiryTime(long j) {
            expiryTime = j;
        }

        public final void setPriority(int i) {
            priority = i;
        }
    }
}
