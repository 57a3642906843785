/*
 * Binds one DefaultAdConfig, created with a fixed string, to AdLoadRequest sessions.
 */
package app.holder;

import app.ads2.AdLoadRequest;
import app.ads2.DefaultAdConfig;

public final class BannerPoolHolder extends ValueHolder<DefaultAdConfig, AdLoadRequest> {
    public BannerPoolHolder() {
        super(new DefaultAdConfig("B120"));
    }
}
