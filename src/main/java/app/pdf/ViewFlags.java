package app.pdf;

public final class ViewFlags {
    /**
     * Process-wide static switch, false until some code sets it.
     */
    public static boolean enabled = false;
}
