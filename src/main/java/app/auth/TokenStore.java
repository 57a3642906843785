package app.auth;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import app.docs2.ApiClient;
import app.docs2.GuestLoginRequester;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function1;

import core.MmkvInitializer;

import tasks.TaskQueue;

public final class TokenStore {
    /**
     * Marked volatile so a token saved on one thread is seen when another thread flushes it.
     */
    public static volatile String pendingToken;

    /**
     * Runs the callback with the stored token, or starts a guest login when none is stored.
     * Returns false only when no token exists and a login is already in progress.
     */
    public static final boolean withToken(Function1 function1) {
        String askValue = "";
        // The key literal is never empty, so the stored value is always read.
        if (!TextUtils.isEmpty("KEY_USER_TOKEN")) {
            try {
                // Lazily set up the shared MMKV instance
                if (AppPrefs.instance == null) {
                    // Double-checked setup runs the MMKV initialisation once, even under
                    // concurrent calls.
                    synchronized (MmkvInitializer.class) {
                        if (AppPrefs.instance == null) {
                            MmkvInitializer.initialize();
                            AppPrefs.instance = MMKV.defaultMMKV();
                        }
                    }
                }
                MMKV mmkv = AppPrefs.instance;
                if (mmkv != null) {
                    String stored = mmkv.decodeString("KEY_USER_TOKEN");
                    if (stored != null) {
                        askValue = stored;
                    }
                }
            } catch (Throwable e) {
                // Any failure while reading counts as no stored token and falls through to guest
                // login.
                askValue = "";
            }
        }
        if (askValue.length() > 0) {
            function1.invoke(askValue);
            return true;
        }
        // Only one guest login is started at a time, guarded by ApiClient.refreshing.
        synchronized (ApiClient.class) {
            if (ApiClient.refreshing) {
                return false;
            }
            ApiClient.refreshing = true;
        }
        TaskQueue.shared.enqueue(new GuestLoginRequester(function1));
        return true;
    }
}
