/*
 * Group shape whose record's first child describes the group itself, and whose later RawRecord
 * children are member shapes. The first child holds the group's inner coordinate rectangle, an
 * object record with type, level and flags, and an anchor. The accessors read that first child
 * rather than the record itself, and getChildren turns the rest into shapes through ShapeFactory.
 * computeTransform walks parentShape links upward, mapping a shape's bounds from each enclosing
 * group's inner space into that group's outer rectangle.
 */
package shapes;

import java.util.ArrayList;

import com.google.gson.internal.e_2;

import geometry.Rect2D;
import geometry.RectShape;

import records.BlockHeader;
import records.ChildAnchorRecord;
import records.ClientAnchorRecord;
import records.GroupRecord;
import records.ObjectRecord;
import records.RawRecord;

public class RootShape extends Shape
{
    public RootShape()
    {
        super((RawRecord)null, (Shape)null);
        // Builds an empty group: an outer -4093 record holding one -4092 container with a
        // GroupRecord, an ObjectRecord (options 2, flags 513) and a ClientAnchorRecord.
        // ShapeFactory turns -4093 back into a RootShape.
        RawRecord rawRecord = new RawRecord();
        rawRecord.recordId = -4093;
        rawRecord.options = 15;
        this.record = (RawRecord)rawRecord;
        RawRecord rd = new RawRecord();
        rd.recordId = -4092;
        rd.options = 15;
        BlockHeader groupRecord = new GroupRecord();
        groupRecord.options = 1;
        rd.addChild(groupRecord);
        ObjectRecord objectRecord = new ObjectRecord();
        objectRecord.options = 2;
        objectRecord.flags = 513;
        rd.addChild(objectRecord);
        ClientAnchorRecord anchor = new ClientAnchorRecord();
        rd.addChild(anchor);
        rawRecord.addChild(rd);
    }
    public RootShape(RawRecord rc, Shape parent)
    {
        super(rc, parent);
    }
    // Maps the shape's bounds through the coordinate spaces of all enclosing groups
    public static Rect2D computeTransform(Shape shape)
    {
        Rect2D.FloatRect bounds = shape.getBounds();
        // A shape with no parent keeps its own bounds; the recursion stops there.
        Rect2D result = bounds;
        Shape parent = shape.parentShape;
        if (parent !=null)
        {
            // The parent must be a RootShape, since its inner bounds are needed; any other parent
            // type makes this cast throw.
            RootShape parentRoot = (RootShape) parent;
            RectShape parentTransform = computeTransform(parent);
            Rect2D.FloatRect innerBounds = parentRoot.getInnerBounds();
            // Example: parent inner bounds 0,0 200x100 mapped to 50,20 100x50 give scale 2 on both
            // axes, so child bounds 40,10 20x10 become 70,25 10x5.
            double scaleX = innerBounds.width / parentTransform.getWidth();
            double scaleY = innerBounds.height / parentTransform.getHeight();
            double parentX = parentTransform.getX();
            double x = ((double) bounds.x - innerBounds.x) / scaleX + parentX;
            double parentY = parentTransform.getY();
            double y = ((double) bounds.y - innerBounds.y) / scaleY + parentY;
            double width = bounds.width / scaleX;
            double height = bounds.height / scaleY;
            result = new Rect2D.DoubleRect(x, y, width, height);
        }
        return result;
    }
	@Override
    public final Rect2D.FloatRect getBounds()
    {
        RawRecord rawRecord = (RawRecord)this.record.getFirstChild();
        // Unlike Shape.getBounds, the client anchor wins here and the child anchor is only the
        // fallback; with neither present, the code throws.
        ClientAnchorRecord clientAnchor = (ClientAnchorRecord)e_2.f(rawRecord, -4080);
        Rect2D.FloatRect innerBounds;
        if (clientAnchor ==null)
        {
            ChildAnchorRecord childAnchor = (ChildAnchorRecord)e_2.f(rawRecord, -4081);
            innerBounds = new Rect2D.FloatRect( (childAnchor.left * 72.0F) / 576.0F,  (childAnchor.top * 72.0F) / 576.0F, ( (childAnchor.right - childAnchor.left) * 72.0F) / 576.0F,  ( (childAnchor.bottom - childAnchor.top) * 72.0F) / 576.0F);
        }
		else
        {
            innerBounds = new Rect2D.FloatRect();
            innerBounds.x = (clientAnchor.left * 72.0F) / 576.0F;
            innerBounds.y = (clientAnchor.top * 72.0F) / 576.0F;
            innerBounds.width = (clientAnchor.right - clientAnchor.left) * 72.0F / 576.0F;
            innerBounds.height = (clientAnchor.bottom - clientAnchor.top) * 72.0F / 576.0F;
        }
        return innerBounds;
    }
    @Override
    public final boolean isLocked()
    {
        RawRecord rawRecord = (RawRecord)this.record.getFirstChild();
        // False when the first child or its -4086 record is missing; bit 128 is tested here and
        // bit 64 in isHidden.
        return (null !=rawRecord && null !=rawRecord.getChildById((short) -4086) && (((ObjectRecord) rawRecord.getChildById((short)-4086)).flags & 128)!= 0);
    }
    @Override
    public final boolean isHidden()
    {
        RawRecord rawRecord = (RawRecord)this.record.getFirstChild();
        return null !=rawRecord && null !=rawRecord.getChildById((short) -4086) && (((ObjectRecord)rawRecord.getChildById((short)-4086)).flags & 64)!= 0;
    }
    @Override
    public final int getRotation()
    {
        RawRecord rawRecord = (RawRecord)this.record.getFirstChild();
        // The e_2.g result is shifted right 16 bits and then taken mod 360, so 390 << 16 gives 30;
        // a negative value stays negative, as Java's % keeps the sign.
        return null !=rawRecord?(e_2.g(rawRecord)>> 16)%360:0;
    }
    @Override
    public final int getLevel()
    {
        RawRecord.ChildIterator children = this.record.childIterator();
        if (children.hasNext())
        {
            BlockHeader child = (BlockHeader)children.next();
            if (child instanceof RawRecord)
            {
                // Only the very first child is examined; if it is not a RawRecord, the level is 0.
                return ((ObjectRecord) ((RawRecord) child).getChildById((short)-4086)).level;
            }
        }
        return 0;
    }

    @Override
    public final int getType()
    {
        // No null checks here: the first child must be a RawRecord holding a -4086 record.
        return ((ObjectRecord)((RawRecord)this.record.getFirstChild()).getChildById((short) -4086)).options >> 4;
    }
    public final Rect2D.FloatRect getInnerBounds()
    {
        RawRecord rawRecord = (RawRecord)this.record.getFirstChild();
        GroupRecord groupRecord = (GroupRecord)e_2.f(rawRecord, -4087);
        Rect2D.FloatRect innerBounds = new Rect2D.FloatRect();
        // Same conversion as the anchors: a group left of 1152 gives 1152 * 72 / 576 = 144 points.
        innerBounds.x = (groupRecord.left * 72.0F) / 576.0F;
        innerBounds.y = (groupRecord.top * 72.0F) / 576.0F;
        innerBounds.width = (groupRecord.right - groupRecord.left) *72.0F / 576.0F;
        innerBounds.height = (groupRecord.bottom - groupRecord.top) *72.0F / 576.0F;
        return innerBounds;
    }
    public final Shape[] getChildren()
    {
        RawRecord.ChildIterator children = this.record.childIterator();
        // The first child describes the group itself
        if (children.hasNext())
        {
            children.next();
        }
		ArrayList list = new ArrayList();
        while(children.hasNext())
        {
            BlockHeader child = (BlockHeader)children.next();
            if (child instanceof RawRecord)
            {
                // Each call builds new shape objects with this group as parent shape, which
                // computeTransform relies on.
                Shape shape = ShapeFactory.create((RawRecord)child, this);
                // Members share this group's SheetNode, not the group shape itself.
                shape.setParent(this.parentGroup);
                list.add(shape);
            }
        }
        return (Shape[])list.toArray(new Shape[list.size()]);
    }
    @Override
    public final void dispose()
    {
        super.dispose();
    }
}
