/*
 * Builds cell-address text from 1-based row and column numbers, an absolute-mode number from 1 to
 * 4 (default 1), an ignored style flag and an optional sheet name, and returns it as a
 * StringValue. Bad input returns an error value.
 */
package formulas;

import cells.CellRef;

import evaluation.ErrorValue;
import evaluation.EvaluationException;
import evaluation.MissingArgument;
import evaluation.Operands;
import evaluation.StringValue;
import evaluation.Value;

import sheets.SheetNames;

public final class AreaRefFunction implements Function {
    @Override
    public final Value evaluate(Value[] argv, int eventRow, int eventCol) {
        if (argv.length < 2 || argv.length > 5) {
            return ErrorValue.INVALID_VALUE;
        }
        try {
            boolean abs1 = true;
            boolean abs2 = true;
            // The cast truncates toward zero, so 2.9 reads as row 2.
            int r1 = (int) RevenueStore.evaluateNumber(eventRow, eventCol, argv[0]);
            int c1 = (int) RevenueStore.evaluateNumber(eventRow, eventCol, argv[1]);

            int refNo;
            if (argv.length > 2) {
                refNo = (int) RevenueStore.evaluateNumber(eventRow, eventCol, argv[2]);
            } else {
                refNo = 1;
            }

            // Modes 1 to 4 set the two absolute flags given to CellRef as both, first only, second
            // only and neither; any other number gives INVALID_VALUE.
            switch (refNo) {
                case 1:
                    abs1 = true;
                    abs2 = true;
                    break;

                case 2:
                    abs1 = true;
                    abs2 = false;
                    break;

                case 3:
                    abs1 = false;
                    abs2 = true;
                    break;

                case 4:
                    abs1 = false;
                    abs2 = false;
                    break;

                default:
                    throw new EvaluationException(ErrorValue.INVALID_VALUE);
            }

            // The reference style argument is coerced but does not change the result
            if (argv.length > 3) {
                Value arg = Operands.getSingleValue(eventRow, eventCol, argv[3]);
                if (arg != MissingArgument.INSTANCE) {
                    Operands.coerceToBoolean(arg, false).booleanValue();
                }
            }

            String sheetName;
            // A missing fifth argument leaves the address without a sheet prefix.
            if (argv.length == 5) {
                Value arg = Operands.getSingleValue(eventRow, eventCol, argv[4]);
                if (arg != MissingArgument.INSTANCE) {
                    sheetName = Operands.coerceToString(arg);
                } else {
                    sheetName = null;
                }
            } else {
                sheetName = null;
            }

            // CellRef takes 0-based indexes, so row 2, column 3 becomes (1, 2).
            CellRef ref = new CellRef(r1 - 1, c1 - 1, abs1, abs2);
            StringBuffer str = new StringBuffer(32);

            // With a sheet name, the text is the name as SheetNames.append writes it, then '!',
            // then the cell reference.
            if (sheetName != null) {
                SheetNames.append(str, sheetName);
                str.append('!');
            }
            str.append(ref.format());

            return new StringValue(str.toString());
        } catch (EvaluationException e) {
            return e.error;
        }
    }
}
