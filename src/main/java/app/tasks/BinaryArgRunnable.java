package app.tasks;

import android.net.Uri;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.o1_2;

import com.inmobi.media.a9_2;
import com.inmobi.media.d6_2;
import com.inmobi.media.j9_2;
import com.inmobi.media.z8_2;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tencent.mmkv.MMKV;
import com.vungle.ads.q0_2;
import com.vungle.ads.q0_2$b;

import kotlin.Unit;

import org.json.JSONObject;

import app.reader.home.ScanButtonController;
import app.files.NotificationHelper;
import app.docs2.PermissionChecks;
import app.tracking.ActivityTracker;
import core.MmkvInitializer;

/**
 * Two-argument counterpart of TaggedRunnable. kind fixes the types that first and second are cast
 * to. Kinds of 6 or more go to default, which expects (q0_2, o1_2).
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
            case 0: {
                CursorQueryHandler queryHandler = (CursorQueryHandler) first;
                queryHandler.getClass();
                throw null;
            }

            case 1: {
                com.inmobi.ads.controllers.a_2 interstitialController = (com.inmobi.ads.controllers.a_2) first;
                JSONObject appSettings = (JSONObject) second;
                com.inmobi.ads.controllers.a_2.a(interstitialController, appSettings);
            }
            break;

            case 2: {
                com.inmobi.ads.controllers.e_2 reactNativeAdView = (com.inmobi.ads.controllers.e_2) first;
                String point = (String) second;
                com.inmobi.ads.controllers.e_2.k(reactNativeAdView, point);
            }
            break;

            case 3: {
                d6_2 listener = (d6_2) first;
                String adUri = (String) second;
                d6_2.a(listener, adUri);
            }
            break;

            case 4: {
                z8_2 renderer = (z8_2) first;
                a9_2 config = (a9_2) second;
                j9_2.a(renderer, config);
            }
            break;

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
                        ActivityTracker tracker = ActivityTracker.INSTANCE;
                        tracker.getClass();
                        if (!tracker.foreground) {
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
                            if (o1_2.a == null) {
                                synchronized (MmkvInitializer.class) {
                                    if (o1_2.a == null) {
                                        MmkvInitializer.initialize();
                                        o1_2.a = MMKV.defaultMMKV();
                                    }
                                    Unit unit = Unit.INSTANCE;
                                }
                            }
                            // If initialization left the instance null, or anything throws, the
                            // URI is silently not stored.
                            MMKV mmkv = o1_2.a;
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

            default: {
                q0_2 ad = (q0_2) first;
                com.vungle.ads.o1_2 error = (com.vungle.ads.o1_2) second;
                q0_2$b.b(ad, error);
            }
            break;
        }
    }
}
