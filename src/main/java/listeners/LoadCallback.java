package listeners;

import app.ads2.OmState;
import core.AdError;

/**
 * Outcome of one unit load (AdHandle.load), told on the main thread.
 */
public interface LoadCallback {
    void onLoadStart();

    void onLoadComplete(OmState state);

    void onLoadError(OmState state, AdError error);
}
