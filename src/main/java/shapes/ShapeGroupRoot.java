/*
 * SheetNode at the top of a group: it takes its level from the container's header, builds one
 * SheetItem per child record and makes itself the owner of each. It reports no parent style, and
 * dispose releases the node first, then every child, then the array.
 */
package shapes;

import atoms.GroupContainer;

public final class ShapeGroupRoot extends SheetNode
{
    public SheetItem[] children;
    public ShapeGroupRoot(GroupContainer parent)
    {
        super(parent, parent.header.level);
        this.children = SheetNode.createChildren(this.getChildRecords());
        int i = 0;
        int j = this.children.length;
        while (i < j)
        {
            this.children[i].owner = this;
            i++;
        }
    }
    @Override
    public final TextStyleProvider getParentStyle()
    {
        return null;
    }
    @Override
    public final SheetItem[] getChildren()
    {
        return this.children;
    }
    @Override
    public void dispose()
    {
        super.dispose();
        if (this.children != null)
        {
            int i = 0;
            int j = this.children.length;
            while (i < j)
            {
                this.children[i].dispose();
                i++;
            }
            this.children = null;
        }
    }
}
