package app.tasks;

import android.net.Uri;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tencent.mmkv.MMKV;

import app.reader.home.ScanButtonController;
import app.files.NotificationHelper;
import app.docs2.PermissionChecks;
import app.tracking.ActivityTracker;
import core.MmkvInitializer;

/**
 * Two-argument counterpart of TaggedRunnable. kind fixes the types that first and second are cast
 * to; kind 5 is the app's only one (the ad SDKs' own kinds are left to the SDKs).
 */
public final class BinaryArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BinaryArgRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                ScanButtonController owner = (ScanButtonController) first;
                Uri item = (Uri) second;

                ReaderHomeActivity ctx = owner.activity;
                if (ctx.paused) {
                    // While paused, notify the user and keep the URI for later.
                    boolean done = false;
                    int flags = NotificationHelper.pendingIntentFlags;
                    // A notification is shown only when notifications are enabled and
                    // ActivityTracker reports the app is not in the foreground.
                    if (PermissionChecks.areNotificationsEnabled(ctx)) {
                        if (!ActivityTracker.INSTANCE.foreground) {
                            done = true;
                        }
                    }
                    if (done) {
                        NotificationHelper.showNotification(ctx, 4);
                    }
                    // The URI is stored as its string form whether or not a notification was
                    // shown.
                    String str = item.toString();
                    if (!TextUtils.isEmpty("key_photo_to_pdf_gp_uri")) {
                        try {
                            // Double-checked initialization: the outer check skips the lock once
                            // MMKV exists, and the inner check stops two threads from initializing
                            // it twice. MmkvInitializer.initialize() must run before MMKV.defaultMMKV().
                            if (AppPrefs.instance == null) {
                                synchronized (MmkvInitializer.class) {
                                    if (AppPrefs.instance == null) {
                                        MmkvInitializer.initialize();
                                        AppPrefs.instance = MMKV.defaultMMKV();
                                    }
                                }
                            }
                            // If initialization left the instance null, or anything throws, the
                            // URI is silently not stored.
                            MMKV mmkv = AppPrefs.instance;
                            if (mmkv != null) {
                                mmkv.encode("key_photo_to_pdf_gp_uri", str);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                } else {
                    // When not paused, the save dialog opens at once and nothing is stored.
                    owner.showSaveDialog(item);
                }
            }
            break;

        }
    }
}
