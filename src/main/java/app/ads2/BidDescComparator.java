/*
 * Orders boxed Double values from highest to lowest by comparing the two arguments in swapped
 * order.
 */
package app.ads2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BidDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues((Double) b, (Double) a);
    }
}
