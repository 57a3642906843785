package app.identity;

import android.content.Context;
import android.text.TextUtils;

import core.MmkvInitializer;

import java.util.UUID;

/**
 * The device id shared by the tracking SDK and the backend: a random UUID made once and kept in
 * the SDK store.
 */
public final class IdentityManager {

    public static final IdentityManager INSTANCE = new IdentityManager();

    public interface Callback {
        void onDeviceId(String deviceId);
    }

    public volatile String deviceId;

    /**
     * Null until start() made or found the id.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MmkvInitializer.getString("key_device_id");
        }
        return deviceId;
    }

    /**
     * Makes the id on the first start and hands it to the callback (if any).
     */
    public void start(Context context, Callback callback) {
        synchronized (this) {
            if (TextUtils.isEmpty(getDeviceId())) {
                deviceId = UUID.randomUUID().toString();
                MmkvInitializer.putString("key_device_id", deviceId);
            }
        }
        if (callback != null) {
            callback.onDeviceId(deviceId);
        }
    }
}
