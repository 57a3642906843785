/*
 * Holds one static boolean, false at start, shared across the whole process.
 */
package app.pdf;

public final class PdfRendererFlags {
    public static boolean renderFailed = false;
}
