package app.auth;

/**
 * A login step run off the main thread by TaskQueue.
 */
public final class AuthFlow {

    public interface Listener {
        void login(String token);
    }
}
