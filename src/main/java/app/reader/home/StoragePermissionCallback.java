/*
 * Four-argument callback for a storage permission result: granted, manually granted, always
 * denied, and an optional follow-up action. A grant opens the main route. A denial opens it only
 * when a request was already counted, or on the first soft denial counts the request and shows a
 * rationale dialog. After an always-denied result it reports the system-page outcome when the
 * stored request count is exactly 1.
 */
package app.reader.home;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import app.dialog.RationaleDialog;
import app.docs2.ReportStats;
import kotlin.jvm.functions.Function4;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Lambda;
import core.MmkvInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoragePermissionCallback extends Lambda implements Function4 {
    public final ReaderHomeActivity activity;

    public StoragePermissionCallback(ReaderHomeActivity activity) {
        super(4);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Unboxing throws NullPointerException if a flag argument is null, and a non-Boolean
        // argument throws ClassCastException.
        boolean grant = (Boolean) obj;
        boolean manuallyGranted = ((Boolean) obj2).booleanValue();
        boolean alwaysDenied = (Boolean) obj3;

        Function0 doAfterGrant = (Function0) obj4;

        if (alwaysDenied) {
            ReportStats.reportRouteStep(5);
        }
        int requestCount = 0;
        ReaderHomeActivity act = this.activity;
        if (grant) {
            act.openMainRoute(grant, false);
        } else {
            // Example: on a first soft denial count is 0, so 1 is stored, route step 3 is reported
            // and the dialog shows. On a second soft denial count is 1, so only key_main_route_end
            // is written, once.
            int count = AppPrefs.getInt("key_request_storage_perm", 0);
            // On a hard denial, or with no follow-up action, nothing happens while count is 0. The
            // main route opens, not granted, only after a request has been counted.
            if (alwaysDenied || doAfterGrant == null) {
                if (count > 0) {
                    act.openMainRoute(grant, false);
                }
            } else if (count <= 0) {
                AppPrefs.putInt(count + 1, "key_request_storage_perm");
                ReportStats.reportRouteStep(3);
                new RationaleDialog().show(act.getSupportFragmentManager());
            } else if (!AppPrefs.getBool("key_main_route_end", false)) {
                AppPrefs.putBool("key_main_route_end", true);
            }
        }

        // 仅在第一次请求存储权限后上报系统授权页的结果
        if (alwaysDenied) {
            if (!TextUtils.isEmpty("key_request_storage_perm")) {
                try {
                    // The second check inside the lock on MmkvInitializer.class stops two callers
                    // from both initialising MMKV and replacing the shared instance.
                    if (AppPrefs.instance == null) {
                        synchronized (MmkvInitializer.class) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize();
                                AppPrefs.instance = MMKV.defaultMMKV();
                            }
                        }
                    }
                    MMKV mmkv = AppPrefs.instance;
                    if (mmkv != null) {
                        requestCount = mmkv.decodeInt("key_request_storage_perm", 0);
                    }
                } catch (Throwable e) {}
            }
            // Any read failure leaves requestCount at 0, so no event is sent. The value sent is
            // "True" or "False" taken from grant.
            if (requestCount == 1) {
                ReportStats.reportEvent("files_permissions_system_page_allow", grant ? "True" : "False");
            }
        }
        return Unit.INSTANCE;
    }
}
