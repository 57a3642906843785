/*
 * Concrete Shape over a given record, always with no parent shape and no overrides.
 */
package shapes;

import records.RawRecord;

public final class PlaceholderShape extends Shape
{
    public PlaceholderShape(RawRecord rr)
    {
        super(rr, null);
    }
}
