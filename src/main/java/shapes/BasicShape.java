/*
 * StyledShape kind with no overrides; ShapeFactory builds it for types 75 and 201 when PlainShape
 * does not apply.
 */
package shapes;

import records.RawRecord;

public class BasicShape extends StyledShape
{
    public BasicShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
}
