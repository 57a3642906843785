package signature

/**
 * What has been drawn on a signature pad: the area the strokes cover, in bitmap pixels.
 */
class SignatureState(var left: Float, var top: Float, var right: Float, var bottom: Float) {

    fun include(x: Float, y: Float) {
        if (x < left) left = x
        if (x > right) right = x
        if (y < top) top = y
        if (y > bottom) bottom = y
    }
}
