package androidx.datastore.preferences.protobuf;

import com.tencent.mmkv.MMKV;

import core.MmkvInitializer;

/**
 * The app's preference store: the default MMKV instance, opened lazily, with typed helpers.
 * Callers that hold the instance themselves read and set {@link #a} under the
 * MmkvInitializer lock, as {@link #l()} does.
 */
public final class o1_2 {
    public static volatile MMKV a;

    private o1_2() {
    }

    /** The default store, opened on first use; null if MMKV cannot start. */
    public static MMKV l() {
        try {
            if (a == null) {
                synchronized (MmkvInitializer.class) {
                    if (a == null) {
                        MmkvInitializer.initialize();
                        a = MMKV.defaultMMKV();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return a;
    }

    public static boolean h(String key, boolean defaultValue) {
        MMKV mmkv = l();
        return mmkv == null ? defaultValue : mmkv.decodeBool(key, defaultValue);
    }

    public static void n(String key, boolean value) {
        MMKV mmkv = l();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static int k(String key, int defaultValue) {
        MMKV mmkv = l();
        return mmkv == null ? defaultValue : mmkv.decodeInt(key, defaultValue);
    }

    public static void p(int value, String key) {
        MMKV mmkv = l();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void q(long value, String key) {
        MMKV mmkv = l();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }
}
