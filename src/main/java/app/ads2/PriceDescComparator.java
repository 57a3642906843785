package app.ads2;

import java.util.Comparator;

/**
 * Casts both values to Double, so any other element type throws ClassCastException. The arguments
 * go in as (b, a).
 */
public final class PriceDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return pf.a_2.a((Double) b, (Double) a);
    }
}
