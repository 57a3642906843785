/*
 * Runnable queued by SdkManager.onActivityEvent for each non-start activity event. If the
 * activity's class name is not excluded, it hands an InteractLaunchTask to runTask, or null while
 * reporting is disabled. For mode 2 it then lets EventLogger try its one-off events.
 */
package app.tracking;

import android.content.Context;

public final class ActivityCheckTask implements Runnable {
    public final SdkManager callback;
    public final String activityName;
    public final int mode;
    public final Context context;

    public ActivityCheckTask(SdkManager callback, String activityName, int mode, Context context) {
        this.callback = callback;
        this.activityName = activityName;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        if (!AppConfig.INSTANCE.excludedActivities.contains(activityName)) {
            callback.runTask(!SdkManager.disabled ? new InteractLaunchTask() : null);
        }
        if (mode == 2) {
            EventLogger.logEvents(context);
        }
    }
}
