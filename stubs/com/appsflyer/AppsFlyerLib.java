// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer attribution SDK; the real one fails to init on the JVM and
// reports to AppsFlyer's servers). Nothing leaves the device: logged events stay in memory (loggedEvents() lets a
// test read them) and start() hands the listener given to init the conversion data of an organic install.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final int KEPT_EVENTS = 100;
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();
    private String devKey;
    private AppsFlyerConversionListener listener;
    private String customerUserId;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        return this;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void start(Context context) {
        final AppsFlyerConversionListener l;
        synchronized (this) {
            if (devKey == null) {
                Log.w("AppsFlyer", "start() before init()");
                return;
            }
            l = listener;
        }
        if (debugLog) {
            Log.d("AppsFlyer", "start, customer user id " + customerUserId);
        }
        if (l != null) {
            final Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            new Handler(Looper.getMainLooper()).post(() -> l.onConversionDataSuccess(data));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            if (events.size() == KEPT_EVENTS) {
                events.remove(0);
            }
            events.add(Pair.create(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
        }
        if (debugLog) {
            Log.d("AppsFlyer", "logEvent " + eventName + " " + eventValues);
        }
    }

    /** For tests: the last events logged, oldest first. */
    public List<Pair<String, Map<String, Object>>> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
