/*
 * Sorts boxed Double values in descending order by passing the arguments to compareValues swapped.
 */
package app.ads2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriceDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues((Double) b, (Double) a);
    }
}
