/*
 * SimpleShape kind with no added behavior; ShapeFactory uses it for unmatched types and for types
 * 0 and 100 without property 325.
 */
package shapes;

import records.RawRecord;

public class GroupShape extends SimpleShape
{
    public GroupShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
