/*
 * Parses easing curve text: one method reads a control point and rejects values outside 0 to 1,
 * and the other tests whether a string has the form funcName(...), as "cubic(0,1)" does for
 * "cubic".
 */
package motion;

public final class MotionParser {
	public static float parseEasingPoint(int index, String[] pointStrings) {
		float pointValue = Float.parseFloat(pointStrings[index]);
		if (pointValue < 0.0F || pointValue > 1.0F) {
			throw new IllegalArgumentException(
					"Motion easing control point value must be between 0 and 1; instead got: "
							+ pointValue);
		}
		return pointValue;
	}

	public static boolean isFunctionCall(String str, String funcName) {
		return str.startsWith(funcName.concat("(")) && str.endsWith(")");
	}
}
