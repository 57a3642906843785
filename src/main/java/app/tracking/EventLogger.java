/*
 * Sends two one-off AppsFlyer events for the device: SIGN_UP the first time logEvents runs with
 * AppsFlyer started and a non-empty device id, and DAY2_RETENTION on the local calendar day after
 * the stored sign-up time. Each event has three guards: a volatile in-memory flag, a persisted
 * MMKV boolean that survives restarts, and an AtomicBoolean compareAndSet so two threads cannot
 * send it at the same moment. SdkManager sets initialized after starting AppsFlyer, and
 * ActivityCheckTask and StartupCallback call logEvents.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import app.common.ContextHolder;
import core.MmkvInitializer;
import app.identity.IdentityManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventLogger {
    public static final String guidKey = "GUID".toLowerCase(Locale.ENGLISH);

    /**
     * Held true only while one thread is sending SIGN_UP. It is released on success and on any
     * throwable, so a failed send is retried on a later call.
     */
    public static final AtomicBoolean signUpLock = new AtomicBoolean(false);
    public static final AtomicBoolean retentionLock = new AtomicBoolean(false);
    /**
     * In-memory copies of the persisted sent flags. Once true, MMKV is no longer read for that
     * event.
     */
    public static volatile boolean signUpSent = false;
    public static volatile boolean retentionSent = false;
    public static volatile boolean initialized;

    public static void logEvents(Context cxt) {
        if (cxt == null) return;
        if (SdkManager.disabled) return;
        if (!initialized) {
            return;
        }
        String ls = IdentityManager.INSTANCE.getDeviceId();

        if (TextUtils.isEmpty(ls))
            return;

        // The persisted flag is checked first so that a SIGN_UP sent in an earlier process is not
        // sent again.
        if (!signUpSent) {
            if (MmkvInitializer.getBool("OyjXhJkR"))
                signUpSent = true;
            if (!signUpSent && signUpLock.compareAndSet(false, true)) {
                try {
                    Context app = ContextHolder.makeApplicationIfNeed(cxt);
                    Map<String, Object> ei = new HashMap<>();
                    final String deviceId = IdentityManager.INSTANCE.getDeviceId();
                    ei.put("deviceid", deviceId);
                    ei.put(guidKey, deviceId);
                    ei.put("version", ContextHolder.getAppVersion(app));

                    AppsFlyerLib.getInstance().logEvent(app, "SIGN_UP", ei);
                    // Stores the sign-up time that the retention check compares against. Before
                    // this write the stored value reads as 0.
                    MmkvInitializer.putLong(System.currentTimeMillis(), "D47AXfV0");
                    MmkvInitializer.putTrue("OyjXhJkR");
                    signUpSent = true;
                } catch (Throwable th) {
                    try {
                        th.printStackTrace();
                    } finally {
                        signUpLock.set(false);
                    }
                }
                signUpLock.set(false);
            }
        }
        // Retention is checked even when this call skipped SIGN_UP because another thread held its
        // lock.
        if (initialized) {
            if (!retentionSent && MmkvInitializer.getBool("GlKjR0XQ"))
                retentionSent = true;
            if (!retentionSent && retentionLock.compareAndSet(false, true)) {
                try {
                    // Zero when no sign-up time was stored. Its day number is then far from
                    // today's, so no retention event is sent.
                    long p = MmkvInitializer.getLong("D47AXfV0", 0L);
                    // Both times are shifted by the raw zone offset, which ignores daylight
                    // saving, and then divided by 86,400,000 ms, so the difference counts local
                    // midnights crossed. A sign-up at 23:00 and a call at 01:00 the next day give
                    // 1 and send the event. A call at 22:00 two days later gives 2, and the event
                    // is then never sent.
                    long now = System.currentTimeMillis();
                    // sent only on the calendar day right after sign-up
                    if (((now + (long) TimeZone.getDefault().getRawOffset()) / 86400000) - ((p + (long) TimeZone.getDefault().getRawOffset()) / 86400000) == 1) {
                        Map<String, Object> ei = new HashMap<>();
                        final String deviceId = IdentityManager.INSTANCE.getDeviceId();
                        ei.put("deviceid", deviceId);
                        ei.put(guidKey, deviceId);

                        AppsFlyerLib.getInstance().logEvent(cxt, "DAY2_RETENTION", ei);
                        MmkvInitializer.putTrue("GlKjR0XQ");
                        retentionSent = true;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Throwable th2) {
                    // Throwables that are not Exceptions release the lock before propagating.
                    // Exceptions are printed and fall through to the release below.
                    retentionLock.set(false);
                    throw th2;
                }
                retentionLock.set(false);
            }
        }
    }
}
