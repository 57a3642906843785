/*
 * Holds one DefaultAdLoader, built from a fixed string, for AdRequest2 sessions.
 */
package app.holder;

import app.ads2.AdRequest2;
import app.ads2.DefaultAdLoader;

public final class NativePoolHolder extends ValueHolder<DefaultAdLoader, AdRequest2> {
    public NativePoolHolder() {
        super(new DefaultAdLoader("N130"));
    }
}
