/*
 * Runnable that applies a fixed set of flags to the reader home activity when it runs. Unless
 * dismissed, it updates the home fragment's scan state and, with forceRefresh, reloads the home
 * banner; showing asks for notification permission whether or not dismissed is set.
 */
package app.reader.home;

import app.home.HomeFragment;

import com.tallator.free.viewer.ui.ReaderHomeActivity;

public final class StartupTask implements Runnable {
    public final ReaderHomeActivity activity;
    public final boolean dismissed;
    public final boolean forceRefresh;
    public final boolean showing;

    /**
     * The parameter order differs from the field order: dismissed, activity, showing,
     * forceRefresh.
     */
    public StartupTask(boolean dismissed, ReaderHomeActivity activity, boolean showing, boolean forceRefresh) {
        this.dismissed = dismissed;
        this.activity = activity;
        this.showing = showing;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        boolean showing = this.showing;
        ReaderHomeActivity activity = this.activity;
        boolean dismissed = this.dismissed;
        if (!dismissed) {
            HomeFragment homeFragment = activity.homeFragment;
            // homeFragment may still be null, so the scan-state update is skipped rather than
            // throwing.
            if (homeFragment != null) {
                homeFragment.updateScanState(showing);
            }
        }
        if (showing) {
            activity.requestNotificationPermission();
        }
        if (!dismissed && this.forceRefresh) {
            activity.loadHomeBanner(true);
        }
    }
}
