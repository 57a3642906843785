package app.ads2;

import app.ads.VisibilityListener;

/**
 * Common surface of the sessions returned by AdFactory.createSession.
 */
public interface AdHandle {
    void destroy();

    boolean isLoaded();

    boolean isReady();

    void setVisible(boolean mode);

    void setVisible(boolean mode, VisibilityListener listener);
}
