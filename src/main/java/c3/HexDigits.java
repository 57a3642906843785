package c3;

/**
 * Hex digits, indexed by nibble value (the PDF reader's thumbnail cache key).
 */
public final class HexDigits {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private HexDigits() {
    }
}
