/*
 * Supplies the unary rounding step for a next-odd function, with 0 mapped to 1.
 */
package formulas;

public final class NextOddFunction extends RevenueStore.UnaryFunction {
    // Rounds away from zero to the nearest odd integer
    @Override
    public final double nextOdd(double d) {
        if (d == 0.0d) {
            return 1.0d;
        }
        long result;
        if (d > 0.0d) {
            double d2 = d + 1.0d;
            long even = (long) d2 & ~1L;
            // Example: 2.5 gives d2 3.5 and even 2, so 3; exactly 3 gives d2 4 and even 4, so 3.
            result = even == d2 ? even - 1L : even + 1L;
        } else {
            double d3 = -d + 1.0d;
            long even = (long) d3 & ~1L;
            result = -(even == d3 ? even - 1L : even + 1L);
        }
        return result;
    }
}
