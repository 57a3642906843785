/*
 * Shape kind that ShapeFactory builds for types 20, 32, 33, 34 and 38. Its createRecord stamps the
 * shape options and rewrites six style properties, and the no-argument constructor uses it to
 * build a new picture record.
 */
package shapes;

import com.google.gson.internal.e_2;

import records.ObjectRecord;
import records.PropertyTable;
import records.RawRecord;

public final class PictureShape extends StyledShape
{
    public PictureShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
    @Override
    public final Float[] getVertices()
    {
        return e_2.a(this.record);
    }
    @Override
    public final RawRecord createRecord(boolean empty)
    {
        this.record = super.createRecord(empty);
        ObjectRecord b = (ObjectRecord)this.record.getChildById((short) -4086);
        // 322 >> 4 is 20, so getType on the new record reports 20, a type ShapeFactory maps back
        // to PictureShape.
        b.options = 322;
        // The record must hold a -4085 table; each replaceProperty call below drops earlier
        // entries for its id, adds the value and re-sorts.
        PropertyTable rc = (PropertyTable)e_2.f(this.record, -4085);
        Shape.replaceProperty(rc, (short) 324, 4);
        Shape.replaceProperty(rc, (short) 383, 65536);
        Shape.replaceProperty(rc, (short) 447, 1048576);
        Shape.replaceProperty(rc, (short) 448, 134217729);
        Shape.replaceProperty(rc, (short) 511, 655368);
        Shape.replaceProperty(rc, (short) 513, 134217730);
        return this.record;
    }
    public PictureShape()
    {
        super(null, null);
        this.record = this.createRecord(false);
    }
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
