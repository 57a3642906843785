/*
 * Optional callbacks for readiness changes, and both default to doing nothing.
 */
package app.tracking;

public interface StateListener {
    default void onStateChanged(boolean isReady) {

    }
    default void onReady() {

    }
}
