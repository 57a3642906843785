package app.ads2;

/**
 * Told once a network SDK is initialised (AdWrapper.init) or failed to. The callers spell the two
 * events three ways; an implementation overrides one name of each and the others reach it.
 */
public interface AdController {
    default void onLoadSucceeded() {
        start();
    }

    default void start() {
        onLoadSucceeded();
    }

    default void onInitialized() {
        onLoadSucceeded();
    }

    default void onLoadFailed(String message) {
        onError(message);
    }

    default void onError(String message) {
        onLoadFailed(message);
    }

    default void onInitFailed(String message) {
        onLoadFailed(message);
    }
}
