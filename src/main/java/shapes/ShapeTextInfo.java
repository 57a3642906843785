/*
 * Reads name and description text from a ShapeDataRecord, decoding each atom's raw text with
 * StringCodec.
 */
package shapes;

import atoms.ShapeDataRecord;
import atoms.TextAtom;

import slides.SlideNode;

import strings.StringCodec;

public final class ShapeTextInfo
{
    public final ShapeDataRecord shapeData;
    public ShapeTextInfo(ShapeDataRecord shapeData, SlideNode origin)
    {
        super();
        this.shapeData = shapeData;
    }
    public final String getNameText()
    {
        TextAtom name = this.shapeData ==null?null:this.shapeData.nameAtom;
		// Null when shapeData is null or has no name atom; getDescriptionText follows the same
		// rule for the description atom.
		return name!=null?StringCodec.decode(name.rawText):null;
    }
    public final String getDescriptionText()
    {
        TextAtom description = this.shapeData ==null?null:this.shapeData.descriptionAtom;
		return description!=null?StringCodec.decode(description.rawText):null;
    }
    public ShapeTextInfo(ShapeDataRecord shapeData, SheetNode origin)
    {
        super();
        this.shapeData = shapeData;
    }
}
