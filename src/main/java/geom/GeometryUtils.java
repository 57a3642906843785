package geom;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class GeometryUtils {
    public static final Matrix sharedMatrix = new Matrix();
    public static final RectF sharedRect = new RectF();
    public static final Path sharedPath = new Path();

    // Angle of the vector (x, y) from the positive x axis, in degrees
    public static double computeAngle(double x, double y) {
        // Example: (0, -1) gives 90, which becomes 270 below. (0, 0) divides zero by zero and
        // yields NaN.
        double degrees = Math.acos(x / Math.sqrt((y * y) + (x * x))) * 180.0 / Math.PI;
        // The result lies in [0, 360).
        return y < 0.0d ? 360.0 - degrees : degrees;
    }
}
