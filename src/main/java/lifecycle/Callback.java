package lifecycle;

/**
 * Told by ActivityTracker when the app comes to the foreground or goes to the background.
 */
public interface Callback {
    void onForeground();

    void onBackground();
}
