package core;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Starts MMKV once for the whole app and holds the tracking SDK's own store, with the small
 * typed get/put helpers the SDK uses on it.
 */
public final class MmkvInitializer {
    private static volatile boolean initialized;
    private static volatile MMKV store;

    private MmkvInitializer() {
    }

    /** Starts MMKV with the application context; later calls do nothing. */
    public static void initialize() {
        if (!initialized) {
            synchronized (MmkvInitializer.class) {
                if (!initialized) {
                    MMKV.initialize(AppContextProvider.getContext());
                    initialized = true;
                }
            }
        }
    }

    /** Starts MMKV (if needed) and opens the tracking store. */
    public static void init(Context context) {
        AppContextProvider.setContext(context);
        getMmkv();
    }

    public static MMKV getMmkv() {
        if (store == null) {
            synchronized (MmkvInitializer.class) {
                if (store == null) {
                    initialize();
                    store = MMKV.mmkvWithID("track_sdk_sp");
                }
            }
        }
        return store;
    }

    public static String getString(String key) {
        return getMmkv().decodeString(key);
    }

    public static void putString(String key, String value) {
        getMmkv().encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMmkv().decodeLong(key, defaultValue);
    }

    public static void putLong(long value, String key) {
        getMmkv().encode(key, value);
    }

    public static boolean getBool(String key) {
        return getMmkv().decodeBool(key, false);
    }

    public static void putTrue(String key) {
        getMmkv().encode(key, true);
    }

    public static void remove(String key) {
        getMmkv().removeValueForKey(key);
    }
}
