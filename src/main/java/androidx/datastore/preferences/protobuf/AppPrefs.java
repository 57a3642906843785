package androidx.datastore.preferences.protobuf;

import com.tencent.mmkv.MMKV;

import core.MmkvInitializer;

/**
 * The app's preference store: the default MMKV instance, opened lazily, with typed helpers.
 * Callers that hold the instance themselves read and set {@link #instance} under the
 * MmkvInitializer lock, as {@link #mmkv()} does.
 */
public final class AppPrefs {
    public static volatile MMKV instance;

    private AppPrefs() {
    }

    /** The default store, opened on first use; null if MMKV cannot start. */
    public static MMKV mmkv() {
        try {
            if (instance == null) {
                synchronized (MmkvInitializer.class) {
                    if (instance == null) {
                        MmkvInitializer.initialize();
                        instance = MMKV.defaultMMKV();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return instance;
    }

    public static boolean getBool(String key, boolean defaultValue) {
        MMKV mmkv = mmkv();
        return mmkv == null ? defaultValue : mmkv.decodeBool(key, defaultValue);
    }

    public static void putBool(String key, boolean value) {
        MMKV mmkv = mmkv();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static int getInt(String key, int defaultValue) {
        MMKV mmkv = mmkv();
        return mmkv == null ? defaultValue : mmkv.decodeInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        MMKV mmkv = mmkv();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putLong(long value, String key) {
        MMKV mmkv = mmkv();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }
}
