/*
 * Mutable holder of a string and two ints, start and length, with no behavior.
 */
package shapes;

public final class TextRun
{
    public String text;
    public int start;
    public int length;
}
