/*
 * Timer task that, each time it fires, calls refresh(true) on the AdLoaderCore given at
 * construction, on the timer's thread.
 */
package app.ads2;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {

    public final AdLoaderCore manager;

    public RefreshTask(AdLoaderCore adLoaderCore) {
        this.manager = adLoaderCore;
    }

    @Override
    public final void run() {
        this.manager.refresh(true);
    }
}
