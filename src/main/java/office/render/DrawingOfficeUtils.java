/*
 * Converts between office-document data and rendering objects through static helpers that keep no
 * state. Cell values move through a tagged binary layout of one type byte and a payload per
 * element: writeValues writes it, sizeOf sizes it and readValues reads it back, so the three must
 * agree on tags and payload widths. Numbers are formatted by picking sections of a
 * semicolon-separated pattern and passing them to formatNumberPattern, and error codes map to
 * their display texts. DrawingML line, gradient and tile nodes become stroke, fill and tile
 * objects, with EMU lengths turned into pixels at 96 per inch. Style colors resolve from a style's
 * own attributes or from the defaults, and formula and part objects are chosen from type codes and
 * record contents.
 */
package office.render;

import store.PropertyStore;

import android.graphics.Color;

import androidx.datastore.preferences.protobuf.h_2;

import app.tracking.LocaleHolder;
import app.tracking.SdkManager;

import ad.ShapeContext;
import ad.ShapeRef;

import ae.StyleContext;
import ae.StyleRef;

import ce.BinaryCodec;

import com.google.gson.j_2;

import cb.GradientFill;
import cb.LineStyle;
import cb.LinearGradient;
import cb.PathGradient;
import cb.TileTransform;

import eb.OutlineSpec;

import ee.FormulaContext;
import ee.ParseState;

import e8.ExtensionImpl;

import fe.Formula;

import g8.ExtensionKey;

import hb.Transformable;

import i7.ExtensionHook;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jb.ColorStyle;
import jb.ImageStyle;
import jb.StyleItem;

import kb.ErrorValue;

import kf.ArrayFormula;
import kf.BoolFormula;
import kf.CellRefFormula;
import kf.EmptyFormula;
import kf.ErrorFormula;
import kf.NameFormula;
import kf.NumberFormula;
import kf.NumericFormula;
import kf.RangeFormula;
import kf.RefFormula;
import kf.ReferenceFormula;
import kf.StringFormula;

import m6.ExtensionContext;
import m6.ExtensionFactory;

import md.ColorResolver;

import mb.BlockHeader;
import mb.ObjectRecord;
import mb.ParsedRecord;
import mb.RawRecord;

import ob.XmlNode;

import pa.ColorParser;

import qd.DataInput;
import qd.DataOutput;
import qd.StringCodec;

import ue.Workbook;

import v1.StyleAttributes;

import vc.StyleTable;

import yc.ObjectPart;
import yc.Part;
import yc.RawPart;

import zd.RenderContext;

/**
 * Static helpers for records, formulas, number formats, colors and drawing styles of office
 * documents. Nothing in the app calls them; the app's helpers live in DrawingUtils.
 */
public final class DrawingOfficeUtils implements ExtensionFactory, ExtensionHook {
    /**
     * The single shared instance; apart from createExtension every method is static and the class
     * holds no other state.
     */
    public static final DrawingOfficeUtils INSTANCE = new DrawingOfficeUtils();

    /** Asserts that parallelism level is positive (≥ 1). */
    public static final void checkParallelism(int level) {
        // Zero and negative levels are rejected, so 1 is the smallest accepted value.
        if (level < 1) {
            String message = com.anythink.basead.ui.e_2.b("Expected positive parallelism level, but got ", level);
            throw new IllegalArgumentException(message.toString());
        }
    }

    /** Creates an ObjectPart or RawPart for a record based on content inspection, or null if none applies. */
    public static Part createPart(RawRecord rawRecord) {
        // Records of this type are decided by the header inside their payload; all other types are
        // decided only by whether they contain an object record.
        if (rawRecord.type == -4093) {
            RawRecord payload = (RawRecord) rawRecord.getPayload();
            // Without a header of the given type the record still becomes a RawPart, so for this
            // record type only the check inside the try can return null.
            BlockHeader header = com.google.gson.internal.e_2.f(payload, -3806);
            if (header != null) {
                try {
                    byte[] data = header.getData();
                    int flags = header.flags;
                    // The header's flags shifted right by four are passed as a short along with
                    // its data; any parse failure, including an empty result list at get(0), lands
                    // in the catch and yields a RawPart instead of propagating.
                    List parsed = BinaryCodec.parse(8, (short) (flags >> 4), data);
                    ParsedRecord firstRecord = (ParsedRecord) parsed.get(0);
                    // The id is masked to its low 14 bits before comparing, so higher bits in the
                    // id field do not affect the match.
                    short id = (short) (firstRecord.id & 0x3fff);
                    if (id == 927 && firstRecord.version == 1) {
                        return null;
                    }
                    return new RawPart(rawRecord);
                } catch (Exception e) {
                    return new RawPart(rawRecord);
                }
            }
            return new RawPart(rawRecord);
        }
        // For the remaining types a part exists only when the object record is found; otherwise
        // the result is null.
        ObjectRecord objRec = (ObjectRecord) rawRecord.find((short) -4086);
        return objRec != null ? new ObjectPart(rawRecord) : null;
    }

    /** Creates a Formula of the kind given by the type code, looking up the cell style for type 7; null for unknown codes. */
    public static Formula createFormatByType(Workbook workbook, FormulaContext primaryContext, FormulaContext fallbackContext, int ptg) {
        // Integer.MIN_VALUE from getInt marks an absent key throughout this switch.
        switch (ptg) {
            case 4:
                return new NumberFormula(primaryContext);
            case 5:
                return new StringFormula(primaryContext);
            case 6:
                return new BoolFormula(primaryContext);
            case 7:
                ParseState state = primaryContext.state;
                // A present key 13 selects the style-table branch; key 16 is consulted only when
                // 13 is absent.
                int sVal = state.getInt(true, (short) 13);
                if (sVal != Integer.MIN_VALUE) {
                    StyleTable styleTable = workbook.getStyles().getStyleTable();
                    int sVal2 = primaryContext.state.getInt(true, (short) 13);
                    StyleItem item = null;
                    if (sVal2 != Integer.MIN_VALUE) {
                        // The index is range-checked against the map's size, so a negative or too
                        // large index leaves item null and gives a CellRefFormula with no style;
                        // the int is boxed to Integer for the map lookup.
                        if (sVal2 >= 0) {
                            Map map = (Map) styleTable.styles;
                            if (sVal2 < map.size()) {
                                item = (StyleItem) map.get(sVal2);
                            }
                        }
                    }
                    // Style types 2 and 5 give a RangeFormula with the item cast to ImageStyle,
                    // type 0 gives a CellRefFormula with a ColorStyle, and any other style type
                    // returns null.
                    return item == null ? new CellRefFormula(fallbackContext, primaryContext, null) :
                           (item.getType() == 2 || item.getType() == 5) ? new RangeFormula(fallbackContext, primaryContext, (ImageStyle)item) :
                           item.getType() == 0 ? new CellRefFormula(fallbackContext, primaryContext, (ColorStyle)item) :
                           null;
                }
                int sValRef = primaryContext.state.getInt(true, (short) 16);
                // RefFormula when key 16 is present, ReferenceFormula otherwise.
                return sValRef != Integer.MIN_VALUE ? new RefFormula(fallbackContext, primaryContext) : new ReferenceFormula(fallbackContext, primaryContext);
            case 9:
                // Code 9 depends on the context: formula type 2 gives an ArrayFormula, anything
                // else a StringFormula as for code 5.
                return primaryContext.formulaType() == 2 ? new ArrayFormula(primaryContext) : new StringFormula(primaryContext);
            case 10:
                return new NumericFormula(primaryContext);
            case 11:
                return new ErrorFormula(primaryContext);
            case 12:
                return new NameFormula(primaryContext);
            case 13:
                // EmptyFormula is the only kind built without a context.
                return new EmptyFormula();
            default:
                return null;
        }
    }

    /** Serializes an array of tagged values (type byte + payload per element) to the output. */
    public static void writeValues(DataOutput output, Object[] values) {
        // Each element takes one tag byte and then an 8-byte payload, except strings, whose length
        // is set by StringCodec; sizeOf counts the same layout and readValues expects these tags.
        for (int i = 0; i < values.length; i++) {
            Object val = values[i];
            if (val == null) {
                // Null still writes a zero long, so every non-string element stays nine bytes.
                output.writeByte(0);
                output.writeLong(0L);
            } else if (val instanceof Boolean) {
                Boolean boolVal = (Boolean) val;
                output.writeByte(4);
                // Booleans are stored as a long 1 or 0; readValues rejects any other number.
                output.writeLong(boolVal ? 1L : 0L);
            } else if (val instanceof Double) {
                Double dblVal = (Double) val;
                output.writeByte(1);
                output.writeDouble(dblVal);
            } else if (val instanceof String) {
                String strVal = (String) val;
                output.writeByte(2);
                StringCodec.writeString(output, strVal);
            } else if (val instanceof ErrorValue) {
                ErrorValue errVal = (ErrorValue) val;
                output.writeByte(16);
                // The error code fills the 8-byte payload, which readValues reads back as a code
                // short, a second short and an int.
                output.writeLong(errVal.code);
            } else {
                // Any other type, such as Integer or Float, is refused rather than converted.
                throw new IllegalStateException("Unexpected value type (" + val.getClass().getName() + "'");
            }
        }
    }

    /** Applies number format pattern (e.g., "#,##0.00;(#,##0.00)") based on value's magnitude. */
    public static String formatByCondition(double value, String pattern) {
        // Sections follow the positive;negative;zero;text order; String.split drops trailing empty
        // sections, so ";;;" gives zero sections and therefore the empty result, while "" gives
        // one empty section.
        String[] segments = pattern.split(";");
        int count = segments.length;
        if (count == 1) {
            return formatNumberPattern(segments[0], value);
        }
        if (count == 2) {
            // Two sections are passed on joined again, so DecimalFormat picks the negative section
            // itself.
            return formatNumberPattern(segments[0] + ";" + segments[1], value);
        }
        // Five or more sections, or none, give an empty string.
        if (count != 3 && count != 4) {
            return "";
        }
        // With three or four sections, values within 1e-6 of zero use the third section formatted
        // as 0.0 and all other values use the first two; the fourth section is never used.
        // Example: "0.00;(0.00);zero" with -3 formats through "0.00;(0.00)" and gives "(3.00)".
        return Math.abs(value) > 1.0E-6d ? formatNumberPattern(segments[0] + ";" + segments[1], value) :
               formatNumberPattern(segments[2], 0.0d);
    }

    /** Lightens or darkens a color by scaling each RGB channel toward white or black. */
    public static int tintColor(double tint, int baseColor) {
        // Each channel is masked to 0–255 and moved by the same tint through adjustBrightness;
        // Color.rgb sets alpha to 255, so the result is always opaque.
        int r = Color.red(baseColor) & 0xFF;
        int g = Color.green(baseColor) & 0xFF;
        int b = Color.blue(baseColor) & 0xFF;
        return Color.rgb(adjustBrightness(tint, r), adjustBrightness(tint, g), adjustBrightness(tint, b));
    }

    /** Computes byte size of a tagged-value array (for serialization buffer allocation). */
    public static int sizeOf(Object[] values) {
        // Starts from one tag byte per element, matching writeValues.
        int total = values.length;
        for (int i = 0; i < values.length; i++) {
            Object val = values[i];
            // Null, Boolean, Double and ErrorValue each add eight payload bytes; every other value
            // goes through the String cast, so the array may hold only the types writeValues
            // accepts.
            if (val == null || val.getClass() == Boolean.class || val.getClass() == Double.class || val.getClass() == ErrorValue.class) {
                total += 8;
            } else {
                total += StringCodec.byteSize((String) val);
            }
        }
        return total;
    }

    /** Determines geometry type from the node's "lin" and "path" children. */
    public static byte getShapeType(XmlNode node) {
        // A "lin" child wins over any "path" child.
        if (node.getChild("lin") != null) return 7; // linear gradient

        XmlNode pathNode = node.getChild("path");
        // The path attribute is matched case-insensitively: circle gives 4, rect 5 and shape 6; a
        // missing or other value falls through to 7, which createGradientFill turns into a null
        // result.
        if (pathNode != null) {
            String pathType = pathNode.getAttribute("path");
            if ("circle".equalsIgnoreCase(pathType)) return 4;
            if ("rect".equalsIgnoreCase(pathType)) return 5;
            if ("shape".equalsIgnoreCase(pathType)) return 6;
        }
        // default
        return 7;
    }

    /** Classifies fill rectangle offsets into a type (0–4): which corner or centered. */
    public static int getTileRectType(XmlNode rectNode) {
        // Offsets are compared as strings, so "100000" matches but an equal value written another
        // way, such as "100000.0", does not. Checks run in order and the first match wins: right
        // and bottom at 100000 give 0 whatever left and top are.
        if (rectNode != null) {
            String l = rectNode.getAttribute("l");
            String t = rectNode.getAttribute("t");
            String r = rectNode.getAttribute("r");
            String b = rectNode.getAttribute("b");
            if ("100000".equalsIgnoreCase(r) && "100000".equalsIgnoreCase(b)) return 0;
            if ("100000".equalsIgnoreCase(l) && "100000".equalsIgnoreCase(b)) return 1;
            if ("100000".equalsIgnoreCase(r) && "100000".equalsIgnoreCase(t)) return 2;
            if ("100000".equalsIgnoreCase(l) && "100000".equalsIgnoreCase(t)) return 3;
            // Type 4 needs all four offsets at 50000, the centered case.
            if ("50000".equalsIgnoreCase(l) && "50000".equalsIgnoreCase(t) &&
                "50000".equalsIgnoreCase(r) && "50000".equalsIgnoreCase(b)) return 4;
        }
        // A null node, or one matching no pattern, is treated as type 0.
        return 0;
    }

    /** Resolves the font color node of the style or its defaults; black on failure. */
    public static int resolveFontColor(RenderContext context, StyleContext styleCtx, StyleRef styleRef) {
        try {
            // A null styleRef, styleCtx or defaults chain throws inside the try and yields black,
            // as does any failure in ColorResolver.
            StyleAttributes attrs = styleRef.attrs;
            XmlNode colorNode;
            // The default font color applies both when the style has no attributes and when its
            // attributes have no font color.
            if (attrs == null) {
                colorNode = (XmlNode) styleCtx.styles.defaults.font;
            } else {
                colorNode = (XmlNode) attrs.font;
                if (colorNode == null) {
                    colorNode = (XmlNode) styleCtx.styles.defaults.font;
                }
            }
            return ColorResolver.resolveColor(context, colorNode);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** Resolves the back color node of the style or its defaults; black on failure. */
    public static int resolveBackColor(RenderContext context, StyleContext styleCtx, StyleRef styleRef) {
        try {
            // Same fallback and failure handling as resolveFontColor, using the back color slot.
            StyleAttributes attrs = styleRef.attrs;
            XmlNode colorNode;
            if (attrs == null) {
                colorNode = (XmlNode) styleCtx.styles.defaults.back;
            } else {
                colorNode = (XmlNode) attrs.back;
                if (colorNode == null) {
                    colorNode = (XmlNode) styleCtx.styles.defaults.back;
                }
            }
            return ColorResolver.resolveColor(context, colorNode);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** Resolves the fore color node of the style or its defaults; black on failure. */
    public static int resolveForeColor(RenderContext context, StyleContext styleCtx, StyleRef styleRef) {
        try {
            // Same fallback and failure handling as resolveFontColor, using the fore color slot.
            StyleAttributes attrs = styleRef.attrs;
            XmlNode colorNode;
            if (attrs == null) {
                colorNode = (XmlNode) styleCtx.styles.defaults.fore;
            } else {
                colorNode = (XmlNode) attrs.fore;
                if (colorNode == null) {
                    colorNode = (XmlNode) styleCtx.styles.defaults.fore;
                }
            }
            return ColorResolver.resolveColor(context, colorNode);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** Resolves the border color node of the style or its defaults; black on failure. */
    public static int resolveBorderColor(RenderContext context, StyleContext styleCtx, StyleRef styleRef) {
        try {
            // Same fallback and failure handling as resolveFontColor, using the border color slot.
            StyleAttributes attrs = styleRef.attrs;
            XmlNode colorNode;
            if (attrs == null) {
                colorNode = (XmlNode) styleCtx.styles.defaults.border;
            } else {
                colorNode = (XmlNode) attrs.border;
                if (colorNode == null) {
                    colorNode = (XmlNode) styleCtx.styles.defaults.border;
                }
            }
            return ColorResolver.resolveColor(context, colorNode);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** Returns Excel error string for error code (e.g., 7 → "#DIV/0!", 15 → "#VALUE!"). */
    public static final String getErrorText(int errorCode) {
        // The same seven codes as isErrorCode and readValues; any other code throws instead of
        // producing a generic error text.
        switch (errorCode) {
            case 0:
                return "#NULL!";
            case 7:
                return "#DIV/0!";
            case 15:
                return "#VALUE!";
            case 23:
                return "#REF!";
            case 29:
                return "#NAME?";
            case 36:
                return "#NUM!";
            case 42:
                return "#N/A";
            default:
                throw new IllegalArgumentException(h_2.d("Bad error code (", errorCode, ")"));
        }
    }

    /** Formats value using custom pattern (handles blanks, decimals, asterisk positioning). */
    public static String formatNumberPattern(String pattern, double value) {
        String[] parts = pattern.split(";");
        String result;
        // starIdx is -1 when the pattern has no '*', which both branches rely on.
        int starIdx = pattern.indexOf("*");
        // A zero value with a single section that holds a '-' bypasses DecimalFormat. It keeps the
        // pattern up to and including '*', then appends the pattern from just before the '-' with
        // '#' dropped and '?' turned into spaces.
        if (Math.abs(value) < 1.0E-6d && parts.length == 1 && pattern.indexOf(45) > 0) {
            // Example: for "0* -??" the prefix is "0*", the dash sits at index 3, and cleaned "0*
            // -  " taken from index 2 gives the result "0* -  ". Without a '*' the prefix is
            // empty.
            String prefix = pattern.substring(0, starIdx + 1);
            int dashIdx = pattern.indexOf(45); // position of '-'
            String cleaned = pattern.replace("#", "").replace("?", " ");
            String suffix = cleaned.substring(dashIdx - 1, cleaned.length());
            result = androidx.work.n_2.c(prefix).append(suffix).toString();
        } else {
            String cleanPattern = pattern.replace("*", "");
            // DecimalFormat throws IllegalArgumentException for a pattern it cannot parse, and
            // that exception reaches the caller.
            Format df = new DecimalFormat(cleanPattern);
            df.format(value);
            // The value is pushed 1e-9 away from zero before the final format, so exact halves
            // round away from zero instead of by DecimalFormat's default half-even rule: with
            // pattern "0", 2.5 gives "3" rather than "2". Zero is left unchanged.
            if (value > 0.0d) {
                value += 1.0E-9d;
            } else if (value < 0.0d) {
                value -= 1.0E-9d;
            }
            String formatted = df.format(value);
            // The '*' was stripped before formatting and is put back at its index in the pattern,
            // so the fill marker survives into the output text; a pattern without one is as formatted.
            result = starIdx < 0 ? formatted : formatted.substring(0, starIdx) + "*" + formatted.substring(starIdx, formatted.length());
        }
        return result;
    }

    /** Deserializes an array of tagged values (type byte + payload) into an Object array. */
    public static Object[] readValues(int count, DataInput input) {
        // Mirrors writeValues: each element is one tag byte and a payload, and count must equal
        // the number of elements written, because the stream carries no count of its own.
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            byte grbit = input.readByte();
            Object val = null;
            // Tag 0 is null, but its eight payload bytes must still be read to keep the stream
            // aligned.
            if (grbit != 0) {
                if (grbit == 1) {
                    val = Double.valueOf(input.readDouble());
                } else if (grbit == 2) {
                    val = StringCodec.readString(input);
                } else if (grbit == 4) {
                    // The long is cut to its low byte before the check, so a stored 256 reads as
                    // false.
                    byte boolVal = (byte) (int) input.readLong();
                    if (boolVal == 0) {
                        val = Boolean.FALSE;
                    } else if (boolVal == 1) {
                        val = Boolean.TRUE;
                    } else {
                        throw new RuntimeException(h_2.d("unexpected boolean encoding (", boolVal, ")"));
                    }
                } else if (grbit == 16) {
                    // Error payloads are read as a code, a second short and an int, eight bytes in
                    // all; only the code is kept.
                    int code = input.readUnsignedShort();
                    input.readUnsignedShort();
                    input.readInt();
                    if (code == 0) {
                        val = ErrorValue.NULL;
                    } else if (code == 7) {
                        val = ErrorValue.DIV0;
                    } else if (code == 15) {
                        val = ErrorValue.VALUE;
                    } else if (code == 23) {
                        val = ErrorValue.REF;
                    } else if (code == 29) {
                        val = ErrorValue.NAME;
                    } else if (code == 36) {
                        val = ErrorValue.NUM;
                    } else if (code == 42) {
                        val = ErrorValue.NA;
                    } else {
                        // Codes outside the seven known ones become new ErrorValue objects after a
                        // warning on standard error, rather than failing the read.
                        System.err.println("Warning - unexpected error code (" + code + ")");
                        val = new ErrorValue(code);
                    }
                } else {
                    // An unknown tag aborts the whole read, and the elements decoded so far are
                    // lost with the exception.
                    throw new RuntimeException(h_2.d("Unknown grbit value (", grbit, ")"));
                }
            } else {
                input.readLong();
            }
            values[i] = val;
        }
        return values;
    }

    /** Constructs OutlineSpec (shape stroke) from the line node's width, dash and color; null on failure. */
    public static OutlineSpec createLineStyle(Workbook workbook, ShapeContext shapeCtx, ShapeRef smartRef,
            RenderContext renderContext, XmlNode lineNode, int defaultColor) {
        try {
            LineStyle lineStyle;
            // Width defaults to one pixel and visible to false; both stay that way when the node
            // is null or has noFill, and in that case the style carries only defaultColor.
            int borderWidth = 1;
            boolean isVisible = false;
            if (lineNode != null && lineNode.getChild("noFill") == null) {
                if (lineNode.getAttribute("w") != null) {
                    int rawWidth = Integer.parseInt(lineNode.getAttribute("w"));
                    // "w" is in EMUs, 914400 per inch, converted to pixels at 96 per inch and
                    // rounded: 12700 (one point) gives 1.33, so 1, and 9525 gives exactly 1.
                    borderWidth = Math.round((rawWidth * 96.0f) / 914400.0f);
                }
                XmlNode dashNode = lineNode.getChild("prstDash");
                // visible ends true only when a prstDash child exists and its val is not "solid",
                // compared case-insensitively; a line without prstDash stays false.
                isVisible = dashNode != null;
                if (dashNode != null) {
                    String dashVal = dashNode.getAttribute("val");
                    if ("solid".equalsIgnoreCase(dashVal)) {
                        isVisible = false;
                    }
                }
                // Color and the other stroke properties come from ColorResolver.createStyle, which
                // gets the line node together with the shape, render and workbook contexts.
                lineStyle = ColorResolver.createStyle(lineNode, smartRef, shapeCtx, renderContext, workbook);
            } else {
                lineStyle = new LineStyle();
                lineStyle.color = defaultColor;
            }
            OutlineSpec outline = new OutlineSpec();
            outline.style = lineStyle;
            outline.width = borderWidth;
            outline.visible = isVisible;
            return outline;
        } catch (Exception e) {
            // A non-numeric "w" or any failure in createStyle returns null rather than a default
            // outline, so callers must handle null.
            return null;
        }
    }

    /** Constructs GradientFill (linear or path) from gsLst stops and palette colors; null without stops. */
    public static GradientFill createGradientFill(HashMap paletteMap, XmlNode gradNode) {
        // The node must have a gsLst child, because getChildren is called on it directly; a null
        // or empty list of "gs" stops returns null.
        XmlNode gsLstNode = gradNode.getChild("gsLst");
        ArrayList<XmlNode> gsNodes = gsLstNode.getChildren("gs");
        if (gsNodes != null && gsNodes.size() != 0) {
            int colorCount = gsNodes.size();
            int[] colors = new int[colorCount];
            float[] positions = new float[colorCount];
            for (int i = 0; i < colorCount; i++) {
                XmlNode gsNode = (XmlNode) gsNodes.get(i);
                // Stop positions are in units of 1/100000, so pos 50000 becomes 0.5; a missing pos
                // throws NumberFormatException.
                positions[i] = Integer.parseInt(gsNode.getAttribute("pos")) / 100000.0f;
                colors[i] = ColorParser.parseColor(paletteMap, gsNode);
            }
            XmlNode linNode = gradNode.getChild("lin");
            if (linNode != null) {
                int rawAngle = Integer.parseInt(linNode.getAttribute("ang"));
                // ang is in 1/60000 of a degree and integer division drops the fraction: 5400000
                // gives 90, and 2730000 gives 45 rather than 45.5.
                int degrees = rawAngle / 60000;
                float angle = degrees;
                return new LinearGradient(angle, colors, positions);
            }
            XmlNode pathNode = gradNode.getChild("path");
            if (pathNode != null) {
                // lin is absent here, so getShapeType decides only from the path attribute.
                byte shapeType = getShapeType(gradNode);
                XmlNode fillRectNode = pathNode.getChild("fillToRect");
                int tileRectType = getTileRectType(fillRectNode);
                // Circle, rect and shape all produce the same PathGradient; any other path value
                // returns null.
                if (shapeType == 4 || shapeType == 5) {
                    return new PathGradient(tileRectType, colors, positions);
                }
                if (shapeType != 6) {
                    return null;
                }
                return new PathGradient(tileRectType, colors, positions);
            }
            // With neither lin nor path, the stops fall back to a linear gradient at 270 degrees.
            float defaultAngle = 270.0f;
            return new LinearGradient(defaultAngle, colors, positions);
        }
        return null;
    }

    /** Builds a TileTransform from a tile node's flip, scale (sx, sy) and offset (tx, ty) attributes. */
    public static TileTransform createTileTransform(Transformable target, XmlNode tileNode) {
        // An absent or unknown flip gives mode 0; x, y and xy give 1, 2 and 3.
        String flip = tileNode.getAttribute("flip");
        int flipMode;
        if ("x".equalsIgnoreCase(flip)) {
            flipMode = 1;
        } else if ("y".equalsIgnoreCase(flip)) {
            flipMode = 2;
        } else if ("xy".equalsIgnoreCase(flip)) {
            flipMode = 3;
        } else {
            flipMode = 0;
        }
        // All four of sx, sy, tx and ty must be present integers, since parseInt throws
        // NumberFormatException otherwise.
        int sxRaw = Integer.parseInt(tileNode.getAttribute("sx"));
        // Scales use 100000 for 1.0, so sx 50000 halves the tile horizontally.
        float sx = sxRaw / 100000.0f;
        int syRaw = Integer.parseInt(tileNode.getAttribute("sy"));
        float sy = syRaw / 100000.0f;
        int txRaw = Integer.parseInt(tileNode.getAttribute("tx"));
        // Offsets go from EMUs to pixels at 96 per inch, as in createLineStyle: 914400 gives 96.
        int tx = Math.round((txRaw * 96.0f) / 914400.0f);
        int tyRaw = Integer.parseInt(tileNode.getAttribute("ty"));
        int ty = Math.round((tyRaw * 96.0f) / 914400.0f);
        return new TileTransform(target, flipMode, sx, sy, tx, ty);
    }

    /** Constructs opaque ARGB color from RGB components (alpha=255). */
    public static int toArgb(int red, int green, int blue) {
        // Each component is masked to its byte after shifting, so values above 255 keep only their
        // low bits: (0x12, 0x34, 0x56) gives 0xFF123456, while 256 for red adds nothing.
        return ((red << 16) & 0xFF0000) | 0xFF000000 | ((green << 8) & 0xFF00) | (blue & 0xFF);
    }

    /** Spreads hash bits using the Murmur3 mixing constants. */
    public static int murmurMix(int value) {
        // Multiply, rotate left by 15, multiply: the 32-bit Murmur3 per-block mixing step, relying
        // on int overflow wrapping around.
        return Integer.rotateLeft(value * -862048943, 15) * 461845907;
    }

    /** Computes a mixed hash code for any object (0 for null before mixing). */
    public static int hashOf(Object obj) {
        // A null object mixes to 0, because 0 times either constant stays 0 under any rotation.
        int baseHash = obj == null ? 0 : obj.hashCode();
        return murmurMix(baseHash);
    }

    /** Applies tint brightness adjustment (darken or lighten) to a single RGB channel. */
    public static int adjustBrightness(double tint, int colorValue) {
        double adjusted;
        // A positive tint moves the channel toward 255: 100 with tint 0.5 gives 177.5, cut to 177.
        // A negative tint scales toward 0: 100 with -0.25 gives 75. A zero tint leaves the channel
        // unchanged.
        if (tint > 0.0d) {
            adjusted = ((255 - colorValue) * tint) + colorValue;
            colorValue = (int) adjusted;
        } else if (tint < 0.0d) {
            adjusted = (tint + 1.0d) * colorValue;
            colorValue = (int) adjusted;
        }
        // Only the upper bound is capped; the int casts above truncate toward zero.
        return colorValue > 255 ? 255 : colorValue;
    }

    /** Returns true if the given value is a known Excel error code (NA, NAME, DIV0, etc.). */
    public static final boolean isErrorCode(int value) {
        // The same codes that getErrorText and readValues map to named errors.
        return value == 0 || value == 7 || value == 15 || value == 23 || value == 29 || value == 36 || value == 42;
    }

    /** Packs three RGB bytes into a single 32-bit ARGB integer (alpha = 0xFF). */
    public static int bytesToArgb(byte red, byte green, byte blue) {
        // Java bytes are signed, so the masks undo sign extension: red (byte) 0x80 is -128, shifts
        // to 0xFF800000 and is masked to 0x800000.
        return ((red << 16) & 0xFF0000) | 0xFF000000 | ((green << 8) & 0xFF00) | (blue & 0xFF);
    }

    /**
     * Each call returns a new ExtensionImpl; nothing built here is cached.
     */
    @Override
    public Object createExtension(ExtensionContext context) {
        ExtensionKey key = context.getExtension(ExtensionKey.class);
        return new ExtensionImpl();
    }
}
