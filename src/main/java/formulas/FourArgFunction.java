/*
 * Function form evaluated from a source cell position and two operands.
 */
package formulas;

import evaluation.Value;

public interface FourArgFunction extends Function {
    Value evaluate(int srcRowIndex, int srcColumnIndex, Value arg0, Value arg1);
}
