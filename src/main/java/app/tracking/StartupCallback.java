/*
 * IdentityManager callback registered by SdkManager.initAppsFlyer. When a device id arrives, it
 * clears PropertyStore's pending-write flag and flushes the store on its executor if the network
 * is available. It then lets EventLogger try its one-off events.
 */
package app.tracking;

import android.content.Context;

import app.identity.IdentityManager;
import app.net.NetworkState;
import store.PropertyStore;

public final class StartupCallback implements IdentityManager.Callback {
    public final SdkManager owner;

    public StartupCallback(SdkManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onDeviceId(String deviceId) {
        PropertyStore trackManager = PropertyStore.INSTANCE;
        Context appCtx = owner.appContext;
        if (trackManager.pendingWrite) {
            trackManager.pendingWrite = false;
            if (NetworkState.isAvailable(appCtx)) {
                trackManager.executor.execute(trackManager::flush);
            }
        }
        EventLogger.logEvents(owner.appContext);
    }
}
