package app.ads2;

import java.util.Comparator;

import admodel.AdInfo2;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator that orders AdSlot entries from highest to lowest
 * price.
 */
public final class RevenueComparator<T>
implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        AdInfo2 secondSlot = (AdInfo2) second;
        AdInfo2 firstSlot = (AdInfo2) first;
        // The arguments are swapped so that higher prices sort first, for example 3.0 before 1.5.
        return ComparisonsKt.compareValues(secondSlot.price, firstSlot.price);
    }
}
