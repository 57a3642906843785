/*
 * BasicShape kind that the factory picks for types 75 and 201 when an OEShapeAtom is present and
 * no interactive info atom is set.
 */
package shapes;

import records.RawRecord;

public final class PlainShape extends BasicShape
{
    public PlainShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
