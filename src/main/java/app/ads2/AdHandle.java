/*
 * Contract for one loadable ad unit: load, state checks, visibility and destroy.
 */
package app.ads2;

import listeners.LoadCallback;

public interface AdHandle {
    void destroy();

    boolean isLoaded();

    boolean isReady();

    void setVisible(boolean mode);

    void load(boolean mode, LoadCallback listener);
}
