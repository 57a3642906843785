/*
 * GroupShape kind that ShapeFactory picks for types 0 and 100 when the style table holds property
 * 325. Its no-argument constructor instead creates a new record and seeds its style properties.
 */
package shapes;

import records.ObjectRecord;
import records.RawRecord;

public final class DefaultLineShape extends GroupShape
{
    public DefaultLineShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
    public DefaultLineShape()
    {
        super(null, null);
        this.record = this.createRecord(false);
        ObjectRecord b = (ObjectRecord)this.record.getChildById((short) -4086);
        b.options = (short) 2;
        // setProperty takes the value first and the id second, so 262144 is stored under id 127
        // and replaces any earlier entry for that id.
        this.setProperty(262144, (short) 127);
        this.setProperty(134217732, (short) 385);
        this.setProperty(134217732, (short) 385);
        this.setProperty(134217728, (short) 387);
        this.setProperty(1048592, (short) 447);
        this.setProperty(134217729, (short) 448);
        this.setProperty(524296, (short) 511);
        this.setProperty(134217730, (short) 513);
    }
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
