/*
 * Abstract SheetNode whose subclasses create FontInfo objects from a name, style, size and bold
 * flag; the constructor only forwards parent and level.
 */
package shapes;

import atoms.RecordContainer;

import fonts.FontInfo;

public abstract class TextStyleProvider extends SheetNode
{
    public abstract FontInfo createFont(String name, int style, int size, boolean bold);
    public TextStyleProvider(RecordContainer parent, int level)
    {
        super(parent, level);
    }
}
