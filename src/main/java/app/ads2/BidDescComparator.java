package app.ads2;

import java.util.Comparator;

public final class BidDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return pf.a_2.a((Double) b, (Double) a);
    }
}
