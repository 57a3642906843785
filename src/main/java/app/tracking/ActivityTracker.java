/*
 * Turns activity lifecycle callbacks into app-wide foreground and background switches. A
 * started-activity counter and the last pause/resume flag work together. The first
 * onActivityStarted for a non-excluded activity while in background queues a SessionStartTask and
 * tells listeners onForeground. The onActivityStopped that brings the count to zero after a pause
 * queues a SessionEndTask, tells listeners onBackground and queues a PropertyStore flush. Create,
 * start, stop and destroy events are also forwarded to SdkManager with codes 1 to 4.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import core.ServerClock;
import lifecycle.Callback;

import java.util.ArrayList;

/**
 * Track the lifecycle of all activities.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * 记录当前启动的Activity数
     */
    public int startedCount = 0;

    /**
     * 最近一次回调是否为onPause：<br/>
     * true: 已暂停 <br/>
     * false: 已恢复
     */
    public boolean paused = true;

    /**
     * app进程活跃标记：<br/>
     * true: 前台 <br/>
     * false: 后台
     */
    public boolean foreground = false;

    /**
     * 进入前后台时需要通知的监听者
     */
    public final ArrayList listeners = new ArrayList(1);

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        SdkManager.instance.onActivityEvent(activity, 1);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The count rises before the exclusion check, so excluded activities still count toward
        // the total and can keep onActivityStopped from seeing zero.
        startedCount++;
        SdkManager.instance.onActivityEvent(activity, 2);

        // If reading the class name throws, activityName stays null and that null is what gets
        // looked up in the exclusion list.
        String activityName = null;
        try {
            activityName = activity.getClass().getName();
        } catch (Throwable ignore) {
        }
        if (AppConfig.INSTANCE.excludedActivities.contains(activityName)) {
            return;
        }

        // Only the background-to-foreground switch starts a session; another activity starting
        // while already in the foreground does nothing more here.
        final boolean wasBackground = !foreground;
        foreground = true;
        if (wasBackground) {
            // All three clocks are read on the calling thread, so the session task records the
            // moment of the switch rather than the moment the pool runs it.
            final long now = SystemClock.elapsedRealtime();
            final long currentTimeMillis = System.currentTimeMillis();
            final long now2 = ServerClock.now();
            // 在线程池中记录session开始
            TaskExecutor.execute(new SessionStartTask(currentTimeMillis, now, now2));
            notifyListeners(activity, true);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        paused = false;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        paused = true;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The clamp keeps the count at zero when a stop arrives for an activity whose start was
        // never counted.
        if (--startedCount < 0) {
            startedCount = 0;
        }
        SdkManager.instance.onActivityEvent(activity, 3);
        // check global running state
        if (startedCount == 0) {
            // Requiring paused means onActivityPaused was the last pause/resume callback; after a
            // resume with no later pause, the app stays foreground.
            if (foreground && paused) {
                foreground = false;
                final long now = SystemClock.elapsedRealtime();
                final long currentTimeMillis = System.currentTimeMillis();
                final long now2 = ServerClock.now();TaskExecutor.execute(new SessionEndTask(currentTimeMillis, now, now2));
                // Listeners are notified on the calling thread, while the session end record and
                // the store flush are handed to the pool.
                notifyListeners(activity, false);TaskExecutor.execute(store.PropertyStore.INSTANCE::flush);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        SdkManager.instance.onActivityEvent(activity, 4);
    }

    /**
     * The inner try lets the other listeners still run when one listener throws. The outer try
     * catches wider failures, such as a non-Callback element in the raw list causing a
     * ClassCastException, and prints them.
     */
    public void notifyListeners(Activity activity, boolean startedState) {
        // 通知所有监听者应用进入前台或后台
        try {
            for (int i = 0; i < listeners.size(); i++) {
                final Callback foregroundListener = (Callback) listeners.get(i);
                try {
                    if (startedState) {
                        foregroundListener.onForeground();
                    } else {
                        foregroundListener.onBackground();
                    }
                } catch (Throwable t) {
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
