package app.ads2;

import java.util.Comparator;

import admodel.AdInfo2;
import kotlin.comparisons.ComparisonsKt;

/**
 * Both arguments must be AdInfo2, otherwise compare throws ClassCastException.
 */
public final class PriceComparator<T> implements Comparator {
    // Orders by price, highest first
    @Override
    public int compare(Object obj, Object obj1) {
        return ComparisonsKt.compareValues(((AdInfo2) obj1).price, ((AdInfo2) obj).price);
    }
}
