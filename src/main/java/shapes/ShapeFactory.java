/*
 * Maps a raw record to a new Shape subclass instance. Records with id -4093 become group shapes: a
 * SpecialGroupShape when the first parsed property in their first child's -3806 block has masked
 * id 927 and value 1, otherwise a RootShape. Other records are dispatched on their -4086
 * ObjectRecord's options >> 4, sometimes after checking atoms found by findAtom or a style
 * property. RootShape.getChildren calls this for each member.
 */
package shapes;

import atoms.Atom;
import atoms.InteractiveInfo;
import atoms.OEShapeAtom;
import atoms.RecordType;

import codec.BinaryCodec;

import com.google.gson.internal.e_2;

import records.BlockHeader;
import records.ObjectRecord;
import records.ParsedRecord;
import records.PropertyTable;
import records.RawRecord;

public final class ShapeFactory
{
    public static Shape create(RawRecord record, Shape parent)
    {
		RootShape rootShape;
		if (record.recordId == -4093)
        {
            // The first child must be a RawRecord, as the cast requires.
            BlockHeader prop = e_2.f((RawRecord)record.getFirstChild(), -3806);
            if (prop !=null)
            {
                try
                {
                    byte[] props = prop.toByteArray();
                    ParsedRecord tlv = (ParsedRecord)BinaryCodec.parseProperties(8, (short)(prop.options >> 4), props).get(0);
	                // Masking with 0x3fff drops the top two id bits, so 927 matches the id with or
	                // without those bits set.
	                rootShape =(short) (tlv.propertyId & 0x3fff) ==927 && tlv.value ==1?new SpecialGroupShape(record, parent):new RootShape(record, parent);
                }
                catch (Exception e)
                {
                    // Any exception while reading or parsing the property block falls back to a
                    // plain RootShape.
                    rootShape =new RootShape(record, parent);
                }
            }
            else
            {
                rootShape =new RootShape(record, parent);
            }
            return rootShape;
        }
        // Non-group records must carry a -4086 record, or the switch below throws.
        ObjectRecord shapeMeta = (ObjectRecord)record.getChildById((short) -4086);
        Shape result = null;
        // The low four bits of options are ignored, so options 322 selects case 20 and yields a
        // PictureShape.
        switch (shapeMeta.options >> 4)
        {
            case 20:
            case 32:
            case 33:
            case 34:
            case 38:
            {
                result =new PictureShape(record, parent);
                break;
            }
            case 75:
            case 201:
            {
                InteractiveInfo interactiveInfo = (InteractiveInfo)findAtom(record, RecordType.InteractiveInfo.typeId);
                OEShapeAtom shapeAtom = (OEShapeAtom)findAtom(record, RecordType.OEShapeAtom.typeId);
                // PlainShape needs an OEShapeAtom and either no InteractiveInfo atom or one whose
                // infoAtom is null; every other combination falls through to BasicShape below.
                if ((null ==interactiveInfo || interactiveInfo.infoAtom ==null) && shapeAtom !=null)
                {
                    result =new PlainShape(record, parent);
                }
                if (result ==null)
                {
                    result =new BasicShape(record, parent);
                }
                break;
            }
            case 0:
            case 100:
            {
                PropertyTable table = (PropertyTable) e_2.f(record, -4085);
                // Types 0 and 100 map to a line shape only when the style table holds property
                // 325; else they take the default kind.
                if (table != null && e_2.h(table, 325) !=null)
                {
                    result = new DefaultLineShape(record, parent);
                }
                else
                {
                    result =new GroupShape(record, parent);
                }
                break;
            }
            case 202:
            {
                result =new TextBoxShape(record, parent);
                break;
            }
            default:
                {
                // Unlisted types become GroupShape, so records of an unknown kind still yield a
                // shape.
                result =new GroupShape(record, parent);
            }
        }
        int level = shapeMeta.level;
        // Copies the source level onto the result's own -4086 record when it has one.
        ObjectRecord resultMeta = (ObjectRecord)result.record.getChildById((short) -4086);
        if (resultMeta != null)
        {
            resultMeta.level = level;
        }
        return result;
    }
    public static Atom findAtom(RawRecord record, int atomId)
    {
        RawRecord.ChildIterator children = record.childIterator();
        while (children.hasNext())
        {
            BlockHeader child = (BlockHeader)children.next();
            // Only -4079 children are parsed for atoms, and each is re-parsed on every call.
            if (child.getRecordId() == -4079)
            {
                byte[] data = child.toByteArray();
                Atom[] atoms = Atom.parseAll(8, data.length - 8, data);
                for (int i = 0; i < atoms.length; i++)
                {
                    // The first match in child order wins; later atoms of the same type are never
                    // returned.
                    if (atoms[i].getType() == atomId)
                    {
                        return atoms[i];
                    }
                }
            }
        }
        return null;
	}
}
