/*
 * Wraps an OpenAdPool created with key "O100" in a ValueHolder typed for OpenAdSession.
 */
package app.holder;

import app.ads2.OpenAdPool;
import app.ads2.OpenAdSession;

public final class OpenAdPoolHolder extends ValueHolder<OpenAdPool, OpenAdSession> {
    public OpenAdPoolHolder() {
        super(new OpenAdPool("O100"));
    }
}
