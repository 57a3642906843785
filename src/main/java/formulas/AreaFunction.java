/*
 * Evaluates an offset function: argument 0 gives a cell or area, arguments 1 and 2 give row and
 * column offsets, and optional arguments 3 and 4 give a height and width. evaluate turns these
 * into an AreaRef and two Spans. resolveArea then bounds-checks the spans at the area's position
 * before the underlying reference builds the shifted area. Failures travel as EvaluationException
 * and come back out as the error value they carry.
 */
package formulas;

import androidx.work.StringBufferHelper;

import evaluation.AreaValue;
import evaluation.ErrorValue;
import evaluation.EvaluationException;
import evaluation.Operands;
import evaluation.RefValue;
import evaluation.Value;

import utils.MapUtils;

public final class AreaFunction implements Function {
    /**
     * Each span, moved to the area's first row or column, must fit rows 0..65535 and columns
     * 0..255, or INVALID_REF is thrown. Example: an area at row 4 with offset 1 and height 2
     * checks rows 5..6, then passes offsets 1..2 to offset().
     */
    public static AreaValue resolveArea(AreaRef area, Span rows, Span cols) throws EvaluationException {
        // The area is offset by the spans as given; the translated spans are only bounds-checked
        int rowOffset = rows.firstIndex;
        int rowLength = rows.length;
        int colOffset = cols.firstIndex;
        int colLength = cols.length;
        if (rows.length > 0) {
            if (area.firstRow != 0) {
                rows = new Span(area.firstRow + rows.firstIndex, rows.length);
            }
        } else {
            // A negative span is flipped to a positive length, with its start taken from
            // MapUtils.add on the area's first row, the offset, the length and 1.
            rows = new Span(MapUtils.add(area.firstRow, rows.firstIndex, rows.length, 1), -rows.length);
        }
        if (cols.length > 0) {
            if (area.firstColumn != 0) {
                cols = new Span(area.firstColumn + cols.firstIndex, cols.length);
            }
        } else {
            cols = new Span(MapUtils.add(area.firstColumn, cols.firstIndex, cols.length, 1), -cols.length);
        }
        if (rows.firstIndex < 0 || rows.firstIndex + rows.length - 1 > 65535) {
            throw new EvaluationException(ErrorValue.INVALID_REF);
        }
        if (cols.firstIndex < 0 || (short)(cols.firstIndex + cols.length - 1) > 255) {
            throw new EvaluationException(ErrorValue.INVALID_REF);
        }
        short s1 = (short)rowOffset;
        // The end offsets are inclusive, so offset 1 with length 2 gives 1 and 2.
        short s2 = (short)(rowOffset + rowLength - 1);
        short s3 = (short)colOffset;
        short s4 = (short)(colOffset + colLength - 1);
        if (area.ref == null) {
            return area.area.offset(s1, s2, s3, s4);
        }
        return area.ref.offset(s1, s2, s3, s4);
    }

    /**
     * A null or any other kind of value yields INVALID_VALUE, and an error value is thrown as it
     * is, so evaluate returns it unchanged.
     */
    public static AreaRef toArea(Value eval) throws EvaluationException {
        if (eval instanceof RefValue) {
            return new AreaRef((RefValue)eval);
        }
        if (eval instanceof AreaValue) {
            return new AreaRef((AreaValue)eval);
        }
        if (eval instanceof ErrorValue) {
            throw new EvaluationException((ErrorValue)eval);
        }
        throw new EvaluationException(ErrorValue.INVALID_VALUE);
    }

    @Override
    public final Value evaluate(Value[] argv, int eventRow, int eventCol) {
        if (argv.length < 3 || argv.length > 5) {
            return ErrorValue.INVALID_VALUE;
        }
        try {
            int height;
            int width;
            AreaRef area = AreaFunction.toArea(argv[0]);
            int p1 = Operands.coerceToInt(Operands.getSingleValue(eventRow, eventCol, argv[1]));
            int p2 = Operands.coerceToInt(Operands.getSingleValue(eventRow, eventCol, argv[2]));
            height = area.height;
            width = area.width;
            // Three arguments keep the area's own size, four replace only the height, and five
            // replace both. Example: a 4-row by 3-column area with arguments (area, 1, 0, 2) gives
            // Span(1,2) and Span(0,3).
            if (argv.length != 4) {
                if (argv.length == 5) {
                    width = Operands.coerceToInt(Operands.getSingleValue(eventRow, eventCol, argv[4]));
                    height = Operands.coerceToInt(Operands.getSingleValue(eventRow, eventCol, argv[3]));
                }
            } else {
                height = Operands.coerceToInt(Operands.getSingleValue(eventRow, eventCol, argv[3]));
            }
            // This check comes first because Span's constructor throws a RuntimeException, not an
            // error value, on zero length.
            if (height == 0 || width == 0) {
                return ErrorValue.INVALID_REF;
            }
            return AreaFunction.resolveArea(area, new Span(p1, height), new Span(p2, width));
        } catch (EvaluationException e) {
            return e.error;
        }
    }

    public static final class AreaRef {
        public final RefValue ref;
        public final AreaValue area;
        public final int firstRow;
        public final int firstColumn;
        public final int height;
        public final int width;

        public AreaRef(RefValue ref) {
            this.ref = ref;
            this.area = null;
            this.firstRow = ref.getRow();
            this.firstColumn = ref.getColumn();
            this.height = 1;
            this.width = 1;
        }

        public AreaRef(AreaValue area) {
            this.ref = null;
            this.area = area;
            this.firstRow = area.getFirstRow();
            this.firstColumn = area.getFirstColumn();
            // Bounds are inclusive, so rows 2 through 5 give a height of 4.
            this.height = area.getLastRow() - area.getFirstRow() + 1;
            this.width = area.getLastColumn() - area.getFirstColumn() + 1;
        }
    }

    public static final class Span {
        public final int firstIndex;
        public final int length;

        public Span(int firstIx, int len) {
            if (len == 0) {
                throw new RuntimeException("length may not be zero");
            }
            this.firstIndex = firstIx;
            this.length = len;
        }

        @Override
        public final String toString() {
            Class<Span> spanClass = Span.class;
            StringBuffer sb = new StringBuffer(64);
            StringBufferHelper.append(spanClass, sb, " [");
            // The printed end is firstIndex + length - 1 cast to short, so start 3 with length 4
            // prints 3...6.
            return sb.append(this.firstIndex).append("...").append((short)(this.firstIndex + this.length - 1)).append("]").toString();
        }
    }
}
