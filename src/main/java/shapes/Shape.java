/*
 * Base of the shape kinds: it wraps one RawRecord and answers geometry, type, level, flag and
 * style queries by searching that record's children. Bounds come from a child or client anchor
 * converted to points, and type and level come from the -4086 ObjectRecord. Arrowheads and other
 * style values come from the -4085 PropertyTable, which the static helpers search and rewrite.
 * parentShape links to the enclosing group shape and parentGroup holds the owning SheetNode;
 * dispose drops both and releases the record and render cache.
 */
package shapes;

import java.util.Collections;
import java.util.Iterator;

import app.parser.FontResolver;

import com.google.gson.internal.e_2;

import geometry.Rect2D;

import records.BlockHeader;
import records.ChildAnchorRecord;
import records.ClientAnchorRecord;
import records.ObjectRecord;
import records.ParsedRecord;
import records.PropertyComparator;
import records.PropertyTable;
import records.RawRecord;
import records.ShapeProperty;

public abstract class Shape
{
    /**
     * Owned by this shape: dispose disposes it and sets it to null, so no accessor may be called
     * afterwards.
     */
    public RawRecord record;
    /**
     * Set only by the constructor; RootShape.computeTransform follows it upward.
     */
    public Shape parentShape;
    public SheetNode parentGroup;
    /**
     * Created on the first getRenderCache call and reset by dispose.
     */
    public FontResolver renderCache;
    public Shape(RawRecord rc, Shape parent)
    {
        super();
        this.record = rc;
        this.parentShape = parent;
    }
    // Converts the master units of the anchor (576 per inch) into points
    public Rect2D.FloatRect getBounds()
    {
		Rect2D.FloatRect result;
		ChildAnchorRecord bounds;
		ClientAnchorRecord rect;
        ObjectRecord b = (ObjectRecord)this.record.getChildById((short) -4086);
        // With bit 2 set, the child anchor is preferred and the client anchor is the fallback;
        // without it, only the client anchor is read, and a missing anchor throws.
        if ((b.flags & 2)!=0)
        {
            bounds = (ChildAnchorRecord)e_2.f(this.record, -4081);
			if (bounds ==null)
            {
                rect = (ClientAnchorRecord)e_2.f(this.record, -4080);
                // Example: left 1152 and right 2304 give x = 1152 * 72 / 576 = 144 points and a
                // width of 144 points.
                result = new Rect2D.FloatRect((rect.left * 72.0F) / 576.0F, (rect.top * 72.0F) / 576.0F, ((rect.right - rect.left) * 72.0F) / 576.0F, ((rect.bottom - rect.top) * 72.0F) / 576.0F);
            }
			else
            {
                result = new Rect2D.FloatRect((bounds.left * 72.0F) / 576.0F, (bounds.top * 72.0F) / 576.0F, ((bounds.right - bounds.left) * 72.0F) / 576.0F, ((bounds.bottom - bounds.top) * 72.0F) / 576.0F);
            }
        }
		else
        {
            rect = (ClientAnchorRecord)e_2.f(this.record, -4080);
            result = new Rect2D.FloatRect((rect.left * 72.0F) / 576.0F, (rect.top * 72.0F) / 576.0F, ((rect.right - rect.left) * 72.0F) / 576.0F, ((rect.bottom - rect.top) * 72.0F) / 576.0F);
        }
        return result;
    }
    public void setParent(SheetNode group)
    {
        this.parentGroup = group;
    }
    public SheetNode getParent()
    {
        return this.parentGroup;
    }
    public Float[] getVertices()
    {
        return e_2.a(this.record);
    }
    public int getType()
    {
        ObjectRecord b = (ObjectRecord)this.record.getChildById((short) -4086);
        // The type is options without its low 4 bits, so options 322 gives 20; a missing -4086
        // record gives -1.
        return b ==null?-1:(b.options >> 4);
    }
    public int getLevel()
    {
        ObjectRecord b = (ObjectRecord)this.record.getChildById((short) -4086);
        return b ==null?0:b.level;
    }
    public int getRotation()
    {
        // Shifted right 16 bits, then mod 360, so 390 << 16 gives 30.
        return (e_2.g(this.record) >> 16)%360;
    }
    public boolean isLocked()
    {
        return e_2.n(this.record);
    }
    public boolean isHidden()
    {
        return e_2.m(this.record);
    }
    public Rect2D getShapeBounds()
    {
        return this.getBounds();
    }
    public final FontResolver getRenderCache()
    {
        if (this.renderCache ==null)
		{
            this.renderCache =new FontResolver(this);
        }
        return this.renderCache;
    }
    public void dispose()
    {
        this.parentShape = null;
        this.parentGroup = null;
        if (this.record !=null)
		{
            this.record.dispose();
            this.record = null;
        }
        if (this.renderCache !=null)
		{
            this.renderCache.reset();
            this.renderCache = null;
        }
    }
    public static BlockHeader findStyleRecord(RawRecord rc)
    {
        RawRecord.ChildIterator children = rc.childIterator();
        BlockHeader child;
        // Returns the first direct child with id -4085, or null when there is none.
        do
        {
            if (!children.hasNext())
            {
                return null;
            }
            child = (BlockHeader)children.next();
        }
        while(child.getRecordId() != -4085);
        return child;
    }
    public static ShapeProperty findProperty(PropertyTable table, int propertyId)
    {
        Iterator iterator = table.properties.iterator();
        while(true)
        {
            ShapeProperty property;
            do
            {
                if (!iterator.hasNext())
                {
                    return null;
                }

                // Ids are masked to their low 14 bits before comparing, so an id of 16849 (0x41D1)
                // matches 465.
                property = (ShapeProperty)iterator.next();
            }
            while((short)(property.propertyId & 16383) != propertyId);

            return property;
        }
    }
    // Removes every property with the given id, then adds the new value unless it is -1
    public static void replaceProperty(PropertyTable container, short propertyId, int value)
    {
        Iterator iter = container.properties.iterator();
        while(iter.hasNext())
        {
            if (((ShapeProperty)iter.next()).propertyId == propertyId)
            {
                iter.remove();
            }
        }
        ParsedRecord newProp;
        // Passing -1 only removes entries; any other value is added and the list is re-sorted with
        // PropertyComparator, keeping the table ordered.
        if (value !=-1)
        {
	        newProp =new ParsedRecord(value, propertyId);
            container.addProperty(newProp);
            Collections.sort(container.properties,new PropertyComparator());
        }
    }
    public final int getEndArrowhead()
    {
        PropertyTable table = (PropertyTable)findStyleRecord(this.record);
        if (table != null)
        {
            ParsedRecord property = (ParsedRecord)findProperty(table, 465);
            if (property != null)
            {
                int value = property.value;
                // A zero or negative value gives 0, as does a missing table or property;
                // getStartArrowhead does the same with id 464.
                if (value > 0)
                {
                    return value;
                }
            }
        }
        return 0;
    }
    public final int getStartArrowhead()
    {
        PropertyTable table = (PropertyTable)findStyleRecord(this.record);
        if (table != null)
        {
            ParsedRecord property = (ParsedRecord)findProperty(table, 464);
            if (property != null)
            {
                int value = property.value;
                if (value > 0)
                {
                    return value;
                }
            }
        }
        return 0;
    }
    public final void setProperty(int value, short propertyId)
    {
        // The value comes first and the id second; the record must hold a -4085 table, since a
        // null table would be passed to replaceProperty.
        replaceProperty((PropertyTable)findStyleRecord(this.record), propertyId, value);
    }
}
