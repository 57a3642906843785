/*
 * Keeps success statistics per price bucket and derives bid prices from them. A price is rounded
 * down to a bucket bound whose step grows with price (0.5 below 5, 1 up to 9, then 3 up to 24, 4
 * up to 40, 5 up to 80 and 10 above), clamped to at least 0.01, and each bound keys one
 * RevenueRateTracker in buckets. recordWin and recordShow count a success and recordLoss a
 * failure; findFloor and findCeiling scan the bounds from highest to lowest by tracker rate, and
 * both return 0.01 when no bucket qualifies.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class PriceFloorTracker {

    @SerializedName("ISmTaNp7")
    @NotNull
    private String key;

    /**
     * Maps a bucket's lower bound to its stats. Bounds are whole numbers or halves, so the
     * computed bounds findCeiling looks up compare equal to stored keys.
     */
    @SerializedName("B70ZTqcOm")
    private Map<Double, RevenueRateTracker> buckets;

    public PriceFloorTracker(@NotNull String str) {
        this.key = str;
        this.buckets = new HashMap<>();
    }

    /**
     * Returns the highest bound whose rate is at least 0.7. Example: bounds 36 (rate 0.6), 12
     * (rate 0.8) and 3.5 (rate 0.9) are visited as 36, 12, 3.5, and 12 is returned.
     */
    public final double findFloor() {
        // A null map is replaced by an empty one and written back, so later calls and records
        // share that map.
        Map<Double, RevenueRateTracker> map = this.buckets;
        if (map == null) {
            map = new HashMap<>();
        }
        this.buckets = map;
        if (map != null) {
            ArrayList<Double> keySet = new ArrayList<>(map.keySet());
            Comparator priceDescComparator = new BidDescComparator();
            for (Number valKey : (List<Number>) CollectionsKt.sortedWith(keySet, priceDescComparator)) {
                double key = valKey.doubleValue();
                if (map.containsKey(key)) {
                    RevenueRateTracker bucket = map.get(key);
                    if (bucket != null && bucket.getRate() >= 0.7d) {
                        return key;
                    }
                }
            }
        }
        // An empty map, or no bound reaching 0.7, yields the minimum price 0.01.
        return 0.01d;
    }

    /**
     * Picks a price from the highest bucket whose rate is at least 0.35. An unreliable tracker
     * returns its bound as is; a reliable one proposes the next bound up, unless that upper bucket
     * already exists and is not expired, in which case the current bound stays. Lower buckets are
     * not examined once one qualifies.
     */
    public final double findCeiling() {
        Map<Double, RevenueRateTracker> map = this.buckets;
        if (map == null) {
            map = new HashMap<>();
        }
        this.buckets = map;
        double roundedAd = 0.01d;
        if (map != null) {
            ArrayList<Double> keySet = new ArrayList<>(map.keySet());
            Comparator priceDescComparator = new PriceDescComparator();
            for (Number valKey : (List<Number>) CollectionsKt.sortedWith(keySet, priceDescComparator)) {
                double key = valKey.doubleValue();
                if (map.containsKey(key)) {
                    RevenueRateTracker adStats = map.get(key);
                    if (adStats != null && adStats.getRate() >= 0.35d) {
                        if (adStats.isReliable()) {
                            // Round down to the bucket step of this price range.
                            double roundedKey;
                            // Bounds are already rounded, so this usually gives key back: 36 gives
                            // (int)(36/4)*4 = 36, while the clamped bound 0.01 gives 0, lifted to
                            // 0.01 below.
                            if (key >= 80.0d) {
                                roundedKey = (double) ((((int) (key / 10)) * 10));
                            } else if (key >= 40.0d) {
                                roundedKey = (double) ((((int) (key / 5)) * 5));
                            } else if (key >= 24.0d) {
                                roundedKey = (double) ((((int) (key / 4)) * 4));
                            } else if (key >= 9.0d) {
                                roundedKey = (double) ((((int) (key / 3)) * 3));
                            } else if (key >= 5.0d) {
                                roundedKey = (double) ((int) key);
                            } else {
                                roundedKey = 0.5d * ((double) (((int) (key / 0.5d))));
                            }
                            double roundedKey2 = roundedKey < roundedAd ? roundedAd : roundedKey;

                            // Step up to the next bucket.
                            double upperKey;
                            // Adding one step before rounding down gives the next bound: 36
                            // becomes (int)(40/4)*4 = 40, 80 becomes 90, 4.5 becomes 5.0 and 0.01
                            // becomes 0.5.
                            if (roundedKey2 >= 80.0d) {
                                upperKey = (double) ((((int) ((key + 10.0d) / 10)) * 10));
                            } else if (key >= 40.0d) {
                                upperKey = (double) ((((int) ((key + 5.0d) / 5)) * 5));
                            } else if (key >= 24.0d) {
                                upperKey = (double) ((((int) ((key + 4.0d) / 4)) * 4));
                            } else if (key >= 9.0d) {
                                upperKey = (double) ((((int) ((key + 3.0d) / 3)) * 3));
                            } else if (key >= 5.0d) {
                                upperKey = (double) ((int) (key + 1));
                            } else {
                                upperKey = ((double) (((int) ((key + 0.5d) / 0.5d))) * 0.5d);
                            }
                            if (!(upperKey < 0.01d)) {
                                roundedAd = upperKey;
                            }

                            // An existing upper bucket that is unexpired, or a null entry, keeps
                            // the current bound; a missing or expired one makes the upper bound
                            // the answer, so bound 36 with no 40 bucket returns 40.
                            if (map.containsKey(roundedAd)) {
                                RevenueRateTracker upperBucket = map.get(roundedAd);
                                if (upperBucket == null || !upperBucket.isExpired()) {
                                    return key;
                                }
                            }
                            key = roundedAd;
                        }
                        return key;
                    }
                }
            }
        }
        return 0.01d;
    }

    /**
     * Counts a success in the bucket for price. Example: 37.9 falls in the 24-to-40 band and
     * rounds to (int)(9.475)*4 = 36; 3.7 rounds to 0.5 * 7 = 3.5; 0.3 rounds to 0 and is clamped
     * to 0.01.
     */
    public final void recordWin(double price) {
        Map<Double, RevenueRateTracker> map = this.buckets;
        if (map == null) {
            map = new HashMap<>();
        }
        this.buckets = map;

        if (map != null) {
            double key;
            if (price >= 80.0d) {
                key = (double) (((int) (price / 10)) * 10);
            } else if (price >= 40.0d) {
                key = (double) (((int) (price / 5)) * 5);
            } else if (price >= 24.0d) {
                key = (double) (((int) (price / 4)) * 4);
            } else if (price >= 9.0d) {
                key = (double) (((int) (price / 3)) * 3);
            } else if (price >= 5.0d) {
                key = (double) ((int) price);
            } else {
                key = 0.5d * ((double) (((int) (price / 0.5d))));
            }

            // The clamp merges every price below 0.5, including zero and negatives, into the 0.01
            // bucket.
            if (key < 0.01d) {
                key = 0.01d;
            }
            RevenueRateTracker stats;
            // The first record at a bound creates its tracker, so buckets only grow; nothing here
            // removes one.
            if (!map.containsKey(key)) {
                stats = new RevenueRateTracker(key);
                map.put(key, stats);
            } else {
                stats = map.get(key);
            }
            if (stats != null) {
                stats.recordSuccess();
            }
        }
    }

    /**
     * Same rounding as recordWin, but counts a failure, so a loss at 37.9 lands on bucket 36.
     */
    public final void recordLoss(double price) {
        Map<Double, RevenueRateTracker> map = this.buckets;
        if (map == null) {
            map = new HashMap<>();
        }
        this.buckets = map;
        if (map != null) {
            double key;
            if (price >= 80.0d) {
                key = (double) (((int) (price / 10)) * 10);
            } else if (price >= 40.0d) {
                key = (double) (((int) (price / 5)) * 5);
            } else if (price >= 24.0d) {
                key = (double) (((int) (price / 4)) * 4);
            } else if (price >= 9.0d) {
                key = (double) (((int) (price / 3)) * 3);
            } else if (price >= 5.0d) {
                key = (double) ((int) price / 1);
            } else {
                // For zero or negative prices the multiplier stays 0, so the key is 0 and the
                // clamp below turns it into 0.01, the bucket recordWin reaches too.
                double d = 0.0d;
                if (price / 0.5d > 0.0d) {
                    d = 0.5d;
                }
                key = d * ((double) (((int) (price / 0.5d))));
            }

            if (key < 0.01d) {
                key = 0.01d;
            }
            RevenueRateTracker stats;
            if (!map.containsKey(key)) {
                stats = new RevenueRateTracker(key);
                map.put(key, stats);
            } else {
                stats = map.get(key);
            }
            if (stats != null) {
                stats.recordFailure();
            }
        }
    }

    /**
     * Calls recordSuccess on the same bucket recordWin would use, so shows and wins count alike.
     */
    public final void recordShow(double price) {
        Map<Double, RevenueRateTracker> map = this.buckets;
        if (map == null) {
            map = new HashMap<>();
        }
        this.buckets = map;
        if (map != null) {
            double key;
            if (price >= 80.0d) {
                key = (double) (((int) (price / 10)) * 10);
            } else if (price >= 40.0d) {
                key = (double) (((int) (price / 5)) * 5);
            } else if (price >= 24.0d) {
                key = (double) (((int) (price / 4)) * 4);
            } else if (price >= 9.0d) {
                key = (double) (((int) (price / 3)) * 3);
            } else if (price >= 5.0d) {
                key = (double) ((int) price / 1);
            } else {
                double d = 0.0d;
                if (price / 0.5d > 0.0d) {
                    d = 0.5d;
                }
                key = d * ((double) (((int) (price / 0.5d))));
            }

            if (key < 0.01d) {
                key = 0.01d;
            }
            RevenueRateTracker stats;
            if (!map.containsKey(key)) {
                stats = new RevenueRateTracker(key);
                map.put(key, stats);
            } else {
                stats = map.get(key);
            }
            if (stats != null) {
                stats.recordSuccess();
            }
        }
    }
}
