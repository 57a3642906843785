package c3;

/**
 * Hex digits, indexed by nibble value (the PDF reader's thumbnail cache key).
 */
public final class e_2 {
    public static final char[] a = "0123456789abcdef".toCharArray();

    private e_2() {
    }
}
