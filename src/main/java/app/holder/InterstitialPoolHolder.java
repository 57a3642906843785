/*
 * Holds one InterstitialAdLoader, created with a fixed string, typed through ValueHolder for
 * InterstitialSession sessions.
 */
package app.holder;

import app.ads2.InterstitialAdLoader;
import app.ads2.InterstitialSession;

public final class InterstitialPoolHolder extends ValueHolder<InterstitialAdLoader, InterstitialSession> {
    public InterstitialPoolHolder() {
        super(new InterstitialAdLoader("I110"));
    }
}
