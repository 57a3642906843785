/*
 * Singleton that coordinates the tracking SDK's startup, its one-off report tasks and its activity
 * callbacks. init2 must run first. It sets appContext, initializes MMKV, persists the supplied
 * AppConfig values, derives disabled from a stored started flag, starts loading PropertyStore,
 * calls initAppsFlyer, registers ActivityTracker and schedules a PropertyStore flush every 60
 * seconds. initAppsFlyer starts IdentityManager and, while enabled, queues install, interact and
 * launch tasks, detects app or OS version changes and starts AppsFlyer once. runTask records each
 * ReportTask class in ReportTask.sentTasks so it is not sent again, and onActivityEvent lifts the
 * disabled state on the first qualifying start.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.common.ContextHolder;
import core.MmkvInitializer;
import app.conversion.ConversionListener;
import app.identity.IdentityManager;
import store.PropertyStore;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SdkManager {

    public Context appContext;
    @SuppressLint("StaticFieldLeak")
    public static final SdkManager instance = new SdkManager();
    /**
     * started mirrors the persisted start flag. disabled becomes true in init2 when that flag is
     * unset, and while disabled no report tasks are created.
     */
    public static boolean started = false;
    public static boolean disabled = false;

    public ScheduledFuture<?> scheduledTask;

    public void initAppsFlyer(Context context) {
        // While disabled, identity still starts but with no callback, so no flush or event logging
        // follows when the device id arrives.
        if (disabled) {
            IdentityManager.INSTANCE.start(context, null);
            return;
        }
        IdentityManager.INSTANCE.start(context, new StartupCallback(this));

        // runTask ignores null, so these nested conditionals are how a report is skipped.
        runTask(!disabled ? InstallTask.isInstallReported() ? null : new InstallTask() : null);

        // true only when a previously stored app version differs from the current one
        boolean appUpdated = false;
        String version = String.valueOf(ContextHolder.getAppVersion(this.appContext));
        String storedVersion = MmkvInitializer.getString("IteQdtFP");
        if (TextUtils.isEmpty(storedVersion)) {
            MmkvInitializer.putString("IteQdtFP", version);
        } else if (!version.equals(storedVersion)) {
            MmkvInitializer.putString("IteQdtFP", version);
            appUpdated = true;
        }
        if (appUpdated) {
            // After an app update the interact event is sent again only if the last stored
            // interact time falls on the same day as now. That stored time and the wPNU2Ds0 key
            // are cleared either way.
            long lastInteract = MmkvInitializer.getLong("Aq41kGps", 0L);
            long now = System.currentTimeMillis();
            boolean sameDay = false;
            if (lastInteract != 0 && AppUtils.isSameDay(now, lastInteract)) sameDay = true;
            MmkvInitializer.remove("Aq41kGps");
            runTask(!sameDay || disabled ? null : new InteractLaunchTask());

            MmkvInitializer.remove("wPNU2Ds0");
        }
        runTask(!disabled ? new LaunchTask() : null);

        // OS changes are checked only when the app version did not change. After an update of
        // both, the new OS string is stored, and a second updateVersion is queued, on the next
        // start. The compared string joins SDK level and release, for example 33 and 13 give 3313.
        boolean osUpdated = false;
        if (!appUpdated) {
            version = String.valueOf(Build.VERSION.SDK_INT) + Build.VERSION.RELEASE;
            storedVersion = MmkvInitializer.getString("JkAWKBBN");
            if (TextUtils.isEmpty(storedVersion)) {
                MmkvInitializer.putString("JkAWKBBN", version);
            } else if (!version.equals(storedVersion)) {
                MmkvInitializer.putString("JkAWKBBN", version);
                osUpdated = true;
            }
        }

        // Either kind of change queues an updateVersion property in PropertyStore.
        if (osUpdated || appUpdated) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pc1u", "updateVersion");
            PropertyStore.INSTANCE.put(null, jsonObject, 0L, false);
        }

        AppConfig config = AppConfig.INSTANCE;
        int appId = config.appId;
        // An appId of 0 means unset. The copy that init2 saved in MMKV is used, and it stays 0 if
        // that copy is missing or cannot be read.
        if (appId == 0) {
            try {
                appId = !TextUtils.isEmpty("tlR61Hbo") ? MmkvInitializer.getMmkv().decodeInt("tlR61Hbo", 0) : 0;
            } catch (Throwable ignored) {
                appId = 0;
            }
            config.appId = appId;
        }

        // AppsFlyer is started at most once per process, guarded by EventLogger.initialized, and
        // only when a non-empty key is configured.
        if (context != null && !disabled && !EventLogger.initialized) {
            String key = config.appsFlyerKey;
            if (key == null) {
                key = MmkvInitializer.getString("ucbYvoCD");
                config.appsFlyerKey = key;
            }
            if (TextUtils.isEmpty(key)) {
                Log.e("AppsFlyer", "AF-Key is empty!");
            } else {
                Context app = ContextHolder.makeApplicationIfNeed(context);
                AppsFlyerLib.getInstance().setDebugLog(false);
                AppsFlyerLib.getInstance().init(key, new ConversionListener(app), app);
                try {
                    JsonObject userId = new JsonObject();
                    // The customer user id is a small JSON text, for example {"app_id":42} for app
                    // id 42.
                    userId.addProperty("app_id", appId);
                    AppsFlyerLib.getInstance().setCustomerUserId(userId.toString());
                } catch (Throwable ignore) {
                }
                AppsFlyerLib.getInstance().start(app);
                // From here on EventLogger.logEvents is allowed to send its events.
                EventLogger.initialized = true;
            }
        }
    }

    public void init2(Context context, AppConfig appConfig) {
        Context appCtx = ContextHolder.makeApplicationIfNeed(context);
        this.appContext = appCtx;
        MmkvInitializer.init(appCtx);

        // Only non-empty values overwrite stored ones, so a later call with blank fields keeps the
        // earlier values.
        if (!TextUtils.isEmpty(appConfig.extraValue))
            MmkvInitializer.putString("lUFLjUFn", appConfig.extraValue);

        int appId = appConfig.appId;
        String key;
        if (appId != 0 && !TextUtils.isEmpty(key = "tlR61Hbo"))
            try {
                MmkvInitializer.getMmkv().encode(key, appId);
            } catch (Throwable ignored) {
            }

        if (!TextUtils.isEmpty(appConfig.signKey))
            MmkvInitializer.putString("B0xoWCRMG", appConfig.signKey);

        if (!TextUtils.isEmpty(appConfig.appsFlyerKey)) {
            MmkvInitializer.putString("ucbYvoCD", appConfig.appsFlyerKey);
        }
        if (!TextUtils.isEmpty(appConfig.sourceValue))
            MmkvInitializer.putString("xpeDTDYg", appConfig.sourceValue);
        if (!TextUtils.isEmpty(appConfig.labelValue))
            MmkvInitializer.putString("YtOSYBok", appConfig.labelValue);

        // The persisted flag is set by onActivityEvent, and until then the SDK stays disabled.
        started = MmkvInitializer.getBool("j1LKyamf");
        if (!started)
            disabled = true;

        PropertyStore trackManager = PropertyStore.INSTANCE;
        // The initialized flag is set before the load is submitted, so a repeated init2 does not
        // load PropertyStore twice.
        if (!trackManager.initialized) {
            trackManager.initialized = true;
            Context storeContext = trackManager.context = ContextHolder.makeApplicationIfNeed(appCtx);
            trackManager.executor.submit(() -> trackManager.load(storeContext));
        }

        initAppsFlyer(appCtx);

        ActivityTracker tracker = ActivityTracker.INSTANCE;
        try {
            Application app = (Application) (!(appCtx instanceof Application)
                    ? appCtx.getApplicationContext() : appCtx);
            // Unregistering first keeps the tracker from being registered twice when init2 runs
            // more than once.
            app.unregisterActivityLifecycleCallbacks(tracker);
            app.registerActivityLifecycleCallbacks(tracker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new fixed-rate flush is scheduled only if none is pending, so repeated init2 calls do
        // not stack schedules.
        ScheduledFuture<?> scheduled = this.scheduledTask;
        if (scheduled == null || scheduled.isDone())
            this.scheduledTask = trackManager.executor.scheduleAtFixedRate(trackManager::flush, 60000L, 60000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Null returns at once. A task is sent only if its class name is not yet in sentTasks and
     * shouldReport returns true. The name is recorded before sending, and it is removed again if
     * shouldReport throws. The payload is built once and cached on the task, and a null payload
     * stops the send.
     */
    public void runTask(ReportTask appsFlyerTask) {
        boolean canSend = false;
        if (appsFlyerTask == null) return;

        CopyOnWriteArraySet<String> sent = ReportTask.sentTasks;
        if (!sent.contains(appsFlyerTask.getClass().getName())) {
            try {
                if (appsFlyerTask.shouldReport()) {
                    canSend = true;
                    String f = appsFlyerTask.getClass().getName();
                    if (!TextUtils.isEmpty(f)) sent.add(f);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                String f = appsFlyerTask.getClass().getName();
                if (!TextUtils.isEmpty(f)) sent.remove(f);
            }
        }
        if (canSend) {
            Context context = SdkManager.this.appContext;
            if (appsFlyerTask.payload == null)
                appsFlyerTask.payload = appsFlyerTask.buildEvent(context);
            JsonElement payload = appsFlyerTask.payload;
            if (payload != null) {

                PropertyStore trackManager = PropertyStore.INSTANCE;

                Future future = null;
                // The payload goes to PropertyStore.process on the store's executor. When the
                // store is active and the task needs no retry, a Task is also run through
                // TaskExecutor.
                trackManager.executor.submit(() -> trackManager.process(payload, appsFlyerTask, false));

                if (trackManager.active.get() && !appsFlyerTask.needsRetry()) {
                    // Any earlier pending future with the same id is cancelled and replaced, so
                    // the map keeps one future per id.
                    String id = appsFlyerTask.getId();
                    ConcurrentHashMap<String, Future> map = trackManager.pendingTasks;
                    future = map.remove(id);
                    if (future != null) future.cancel(true);

                    PropertyStore.Task runnable = trackManager.new Task(appsFlyerTask);
                    future = TaskExecutor.execute(runnable);
                    runnable.future = future;
                    map.put(id, future);
                }
            }
        }
    }

    /**
     * Operation 1 handles the first start. If the activity is not excluded and the started flag is
     * neither in memory nor persisted, the flag is persisted, disabled is cleared and
     * initAppsFlyer runs. Any other operation, while enabled, queues an ActivityCheckTask, which
     * for operation 2 also logs events.
     */
    public void onActivityEvent(Activity activity, int operation) {
        Context context = ContextHolder.makeApplicationIfNeed(activity);
        String act = null;
        try {
            act = activity.getClass().getName();
        } catch (Throwable ignored) {
        }
        if (operation == 1) {
            if (!AppConfig.INSTANCE.excludedActivities.contains(act) && !started && !MmkvInitializer.getBool("j1LKyamf")) {
                started = true;
                MmkvInitializer.putTrue("j1LKyamf");
                disabled = false;
                instance.initAppsFlyer(context);
            }
        } else {
            if (disabled) return;
            TaskExecutor.execute(new ActivityCheckTask(this, act, operation, context));
        }
    }

    /**
     * Wraps a non-empty value under the key h3f6. Null or empty input gives null.
     */
    public static JsonObject buildPayload(String value) {
        if (!TextUtils.isEmpty(value)) {
            JsonObject object = new JsonObject();
            object.addProperty("h3f6", value);

            if(!TextUtils.isEmpty(null)) object.addProperty("faqi", (String) null);

            return object;
        }
        return null;
    }
}
