/*
 * Function form evaluated from a source cell position and three operands.
 */
package formulas;

import evaluation.Value;

public interface FiveArgFunction extends Function {
    Value evaluate(int srcRowIndex, int srcColumnIndex, Value arg0, Value arg1, Value arg2);
}
