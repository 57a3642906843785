/*
 * Tracks the success rate over the last ten load outcomes, stored as 1 for success and 0 for
 * failure in a list used as a ring buffer. Each record call rewrites one slot and recomputes rate
 * as the share of ones. isReliable and isExpired read that state. The fields carry serialized
 * names so Gson can map the tracker to and from JSON.
 */
package app.ads2;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class RevenueRateTracker {

    @SerializedName(value="lalLdqCT")
    @NotNull
    private ArrayList<Integer> history;
    @SerializedName(value="B4noPV_IP")
    private final int windowSize;
    @SerializedName(value="i5Mc96kC")
    private final long windowMillis;
    @SerializedName(value="E5UM54Oa")
    private double seedRate;
    @SerializedName(value="hMyBuJ__")
    private long lastUpdateTime;
    @SerializedName(value="B0Ci_RFYy")
    private double rate;
    @SerializedName(value="B1kvJDePT")
    private int count;

    public RevenueRateTracker(double seedRate) {
        this.seedRate = seedRate;
        this.windowMillis = 86400000L;
        this.windowSize = 10;
        this.history = new ArrayList<Integer>();
    }

    public final void recordFailure() {
        // history can be null when Gson builds the object from JSON that lacks it, since the
        // constructor is then skipped.
        if (this.history == null) {
            this.history = new ArrayList<Integer>();
        }
        this.lastUpdateTime = System.currentTimeMillis();
        // Ring buffer slot for this attempt
        int slot = (++this.count - 1) % this.windowSize;
        // The first ten records append at indexes 0 to 9; from the eleventh, slot wraps to 0 and
        // overwrites the oldest entry.
        if (this.history.size() < this.windowSize) {
            this.history.add(0);
        } else {
            this.history.set(slot, 0);
        }
        double successes = 0.0;
        for (Integer entry : this.history) {
            if (entry != null && entry == 1) {
                successes += 1.0;
            }
        }
        this.rate = successes / this.history.size();
    }

    public final void recordSuccess() {
        if (this.history == null) {
            this.history = new ArrayList<Integer>();
        }
        // A success sets the timestamp to zero, so isExpired reports true until the next failure.
        this.lastUpdateTime = 0L;
        int slot = (++this.count - 1) % this.windowSize;
        if (this.history.size() < this.windowSize) {
            this.history.add(1);
        } else {
            this.history.set(slot, 1);
        }
        double successes = 0.0;
        for (Integer entry : this.history) {
            if (entry != null && entry == 1) {
                successes += 1.0;
            }
        }
        this.rate = successes / this.history.size();
    }

    public final boolean isReliable() {
        // Example: 3 successes in 5 records give rate 0.6 and count 5, which passes; fewer than 4
        // records never pass.
        return this.rate >= 0.6 && this.count >= 4;
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() - this.lastUpdateTime > this.windowMillis;
    }

    public final double getRate() {
        return this.rate;
    }
}
