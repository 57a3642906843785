/*
 * Runs one of several numbered actions, or a default one, on a single target object, picked by
 * kind when run() is called on whatever thread executes it. Each branch casts target to the type
 * that its kind implies, so the creator must pair kind and target consistently or the cast fails
 * with ClassCastException. The branches forward a worker's cancellation, check an app-indexing
 * session over a network request, register an observer, set up notification delegation, drain one
 * queued dispatch item, or make single calls into ad and analytics SDKs.
 */
package app.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.work.CoroutineWorker;

import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFd1fSDK;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.media.ab_2;
import com.inmobi.media.h9_2;
import com.inmobi.media.m1_2;
import com.inmobi.media.u7_2;
import com.vungle.ads.q_2$a;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

import device.DeviceInfo;
import dispatch.DispatchManager;
import dispatch.DispatchTask;
import futures.FutureBase;
import indexing.AppIndexingManager;
import indexing.ViewIndexer;
import models.ObservedModel;
import observers.StateObserver;
import queue.QueueItem;
import safety.CrashGuard;
import sdk.ApiRequest;
import sdk.AppHolder;
import sdk.RequestMethod;
import sync.SyncRequest;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 14 have their own case, and every other value,
     * negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * The single argument of the action. Its expected type depends on kind, and it is cast without
     * an instanceof check.
     */
    public final Object target;

    /**
     * Takes target before kind, the reverse of the field order, so callers must keep that argument
     * order.
     */
    public TaggedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CursorQueryHandler queryHandler = (CursorQueryHandler) target;
                queryHandler.getClass();
                throw null;
            }

            // Acts only when t's value is a FutureBase.Cancellation, in which case a(null) is
            // called on n. Any other value leaves the worker untouched.
            case 1: {
                CoroutineWorker worker = (CoroutineWorker) target;
                if (worker.t.value instanceof FutureBase.Cancellation) {
                    worker.n.a(null);
                }
            }
            break;

            case 2: {
                // Cases 2 and 3 hand the target, cast to a function or an SDK object, straight to
                // one static method, and nothing else happens here.
                AFLogger.b((Function1) target);
            }
            break;

            case 3: {
                AFd1fSDK.c((AFd1fSDK) target);
            }
            break;

            // Checks with the server whether app indexing should run for the application id that
            // target supplies. The whole check is skipped while CrashGuard has AppIndexingManager
            // disabled. Any throwable inside is reported to CrashGuard rather than thrown to the
            // executor.
            case 4: {
                String applicationId = (String) target;
                AppIndexingManager manager = AppIndexingManager.INSTANCE;
                if (!CrashGuard.isDisabled(AppIndexingManager.class)) {
                    try {
                        String extInfo;
                        String anonymousAppDeviceGUID;
                        com.facebook.internal.a_2 attributionIdentifiers;
                        Bundle appIndexingParams;
                        Context applicationContext;
                        applicationContext = AppHolder.getContext();
                        com.facebook.internal.a_2 cachedIdentifiers = com.facebook.internal.a_2.f;
                        attributionIdentifiers = com.facebook.internal.a_2.a_3.a(applicationContext);
                        appIndexingParams = new Bundle();
                        // extinfo is a positional JSON array of model, attribution identifier, the
                        // literal "0", the emulator flag and language_country. Missing values
                        // become empty strings, so later entries keep their positions. For
                        // example, an emulator with no identifier gives
                        // ["<model>","","0","1","en_US"].
                        JSONArray extInfoArray = new JSONArray();
                        extInfoArray.put(Build.MODEL != null ? Build.MODEL : "");
                        // identifier is null both when no identifiers object exists and when that
                        // object yields no value. In either case an empty string fills its slot.
                        String identifier = attributionIdentifiers == null ? null : attributionIdentifiers.a();

                        if (identifier != null) {
                            extInfoArray.put(attributionIdentifiers.a());
                        } else {
                            extInfoArray.put("");
                        }
                        extInfoArray.put("0");
                        extInfoArray.put(DeviceInfo.isEmulator() ? "1" : "0");
                        com.facebook.internal.w_2 utility = com.facebook.internal.w_2.a;
                        Locale current = null;
                        // Reading the locale from the app resources may throw or yield null, and
                        // both cases fall back to Locale.getDefault(). The array therefore always
                        // gets a language_country entry, such as "en_US", or "fr_" when the
                        // country is empty.
                        try {
                            current = AppHolder.getContext()
                                    .getResources()
                                    .getConfiguration()
                                    .locale;
                        } catch (Exception e) {
                        }
                        if (current == null) {
                            current = Locale.getDefault();
                        }
                        extInfoArray.put(current.getLanguage() + "_" + current.getCountry());
                        extInfo = extInfoArray.toString();
                        appIndexingParams.putString("device_session_id", AppIndexingManager.getSessionId());
                        appIndexingParams.putString("extinfo", extInfo);
                        String requestTag = ApiRequest.TAG;
                        // The request path is the application id followed by
                        // /app_indexing_session; for applicationId "123" it is
                        // "123/app_indexing_session".
                        anonymousAppDeviceGUID = String
                                .format(Locale.US, "%s/app_indexing_session", new Object[]{applicationId});
                        // execute() is called directly and its jsonObject is read at once, so the
                        // indexing decision below uses this response before run() returns.
                        JSONObject jsonObject = new ApiRequest(
                                null,
                                anonymousAppDeviceGUID,
                                appIndexingParams,
                                RequestMethod.POST,
                                null,
                                32
                        ).execute().jsonObject;
                        AtomicBoolean currentIndexingState = AppIndexingManager.appIndexingEnabled;
                        // A null response or a missing field both count as disabled, because
                        // optBoolean falls back to false.
                        boolean indexingState = (jsonObject != null) && jsonObject.optBoolean("is_app_indexing_enabled", false);
                        currentIndexingState.set(indexingState);
                        // When indexing is enabled, the registered indexer, if any, is scheduled.
                        // When it is disabled, the current session id is cleared instead.
                        if (AppIndexingManager.appIndexingEnabled.get()) {
                            ViewIndexer deviceIndexer = AppIndexingManager.indexer;
                            if (deviceIndexer != null) {
                                deviceIndexer.schedule();
                            }
                        } else {
                            AppIndexingManager.currentSessionId = null;
                        }
                        // checkInProgress is cleared only when execution reaches this point. A
                        // throwable above leaves it as it was.
                        AppIndexingManager.checkInProgress = false;
                    } catch (Throwable throwable) {
                        CrashGuard.report(AppIndexingManager.class, throwable);
                    }
                }
            }
            break;

            case 5: {
                // Wraps the model in a new StateObserver and adds that observer to the model's own
                // observers collection.
                ObservedModel viewModel = (ObservedModel) target;
                viewModel.getClass();
                StateObserver observer = new StateObserver(viewModel);
                viewModel.observers.add(observer);
            }
            break;

            // The whole setup is skipped once the boolean proxy_notification_initialized in the
            // com.google.firebase.messaging shared preferences is true.
            case 6: {
                Context firebaseApp = ((FirebaseMessaging) target).d;
                Context context = firebaseApp.getApplicationContext();
                // Falls back to the stored context itself when it has no application context.
                if (context == null) {
                    context = firebaseApp;
                }
                boolean contains = context.getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false);
                if (!contains) {
                    // Delegation stays enabled unless the manifest meta-data turns it off.
                    boolean found = true;
                    // The manifest meta-data key
                    // firebase_messaging_notification_delegation_enabled, when present, overrides
                    // the default. Missing package info, a missing bundle or key, or a
                    // NameNotFoundException all keep the default of true.
                    try {
                        Context context2 = firebaseApp.getApplicationContext();
                        PackageManager pm = context2.getPackageManager();
                        if (pm != null) {
                            ApplicationInfo info = pm.getApplicationInfo(
                                    context2.getPackageName(),
                                    PackageManager.GET_META_DATA
                            );
                            if ((info != null) && (info.metaData != null) &&
                                    (info.metaData.containsKey("firebase_messaging_notification_delegation_enabled")))
                                found = info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                        }
                    } catch (PackageManager.NameNotFoundException e1) {
                    }

                    // Below Android Q nothing is set up. On Q and later, t_2 runs directly on this
                    // thread with the delegation flag and a fresh completion source.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult((Object) null);
                    } else {
                        boolean delegationEnabled = found;
                        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
                        new com.google.firebase.messaging.t_2(firebaseApp, delegationEnabled, taskCompletionSource, 0).run();
                        taskCompletionSource.getTask();
                    }
                }
            }
            break;

            // Cases 7 to 13 each cast target to an SDK type and pass it to one static method of
            // that type's class. A kind paired with the wrong target type fails at the cast with
            // ClassCastException.
            case 7: {
                com.inmobi.ads.controllers.b_2 inMobiAd = (com.inmobi.ads.controllers.b_2) target;
                com.inmobi.ads.controllers.b_2.a(inMobiAd);
            }
            break;

            case 8: {
                ab_2 renderer = (ab_2) target;
                ab_2.b(renderer);
            }
            break;

            case 9: {
                h9_2 container = (h9_2) target;
                h9_2.a(container);
            }
            break;

            case 10: {
                m1_2 adCache = (m1_2) target;

                m1_2.e(adCache);
            }
            break;

            case 11: {
                u7_2 viewHolder = (u7_2) target;
                u7_2.d(viewHolder);
            }
            break;

            case 12: {
                com.vungle.ads.q_2 vungleAd = (com.vungle.ads.q_2) target;
                q_2$a.a(vungleAd);
            }
            break;

            case 13: {
                com.vungle.ads.internal.presenter.d_2 presenter = (com.vungle.ads.internal.presenter.d_2) target;
                com.vungle.ads.internal.presenter.d_2.d(presenter);
            }
            break;

            // Processes at most one queued item per run, and none once the task is cancelled. When
            // poll() yields null the run ends without doing anything.
            case 14: {
                DispatchTask dispatch = (DispatchTask) target;
                if (!dispatch.cancelled) {
                    DispatchManager manager = dispatch.manager;
                    QueueItem item2 = manager.pending.poll();
                    if (item2 != null) {
                        // start() is called before process(). An Exception from process() is
                        // swallowed so it cannot escape run(), even though the item has already
                        // been started.
                        item2.start();
                        try {
                            manager.process(item2);
                        } catch (Exception e1) {
                        }
                    }
                }
            }
            break;

            // Any kind outside 0 to 14 lands here and treats target as a SyncRequest. A cancelled
            // request gets no callback; otherwise its listener receives onSync(true).
            default: {
                SyncRequest owner = (SyncRequest) target;
                if (!owner.cancelled) {
                    owner.listener.onSync(true);
                }
            }
            break;
        }
    }
}
