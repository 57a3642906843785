package app.ads2;

import java.util.Comparator;

import app.admodel.AdSlot;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator that orders AdSlot entries from highest to lowest
 * price.
 */
public final class RevenueComparator<T>
implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        AdSlot secondSlot = (AdSlot) second;
        AdSlot firstSlot = (AdSlot) first;
        // The arguments are swapped so that higher prices sort first, for example 3.0 before 1.5.
        return ComparisonsKt.compareValues(secondSlot.price, firstSlot.price);
    }
}
