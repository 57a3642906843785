/*
 * Shows an ad when a document is opened or closed, then runs the caller's onFinish. During
 * cooling, show goes straight to onFinish. Otherwise it picks the higher-priced of the open-file
 * interstitial and the native ad and shows it with an AdCallbackWrapper. That wrapper runs
 * onFinish when the ad closes or fails. show then starts loads for whichever of the two has no
 * bid. Events from the interstitial's loads go to the listener field.
 */
package app.adrevenue;

import android.app.Activity;
import android.content.Intent;

import androidx.datastore.preferences.protobuf.AdKind;

import com.tallator.free.viewer.ui.other.NativeInterActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import ads.AdCallback;
import ads.AdLoader2;
import ads.AdState;
import ads.Bid;
import app.ads.BaseAd;
import app.ads.InterstitialAd2;
import app.docs2.ReportStats;

public final class OpenFileAdController implements AdCallback {

    /**
     * Holds the last native ad sent to NativeInterActivity.
     */
    public static volatile AdLoader2<?> pendingAd;
    public static AdCallback listener;
    @NotNull
    public static final OpenFileAdController INSTANCE = new OpenFileAdController();
    @NotNull
    public static final InterstitialAd2 ad = new InterstitialAd2();

    public final void show(@NotNull Activity activity, @NotNull Function0<Unit> onFinish) {
        // Cooling is marked by AdCallbackWrapper.onLoadFailed; while it lasts, no ad is tried and
        // only the skip is reported.
        if (AdRevenueTracker.isMoneCooling()) {
            ReportStats.reportEvent("ad_open_file_show", "cooling");
            onFinish.invoke();
        } else {
            AdCallbackWrapper callback = new AdCallbackWrapper(onFinish);
            try {
                BaseAd fileAd = OpenFileAdController.ad;
                Bid fileBid = fileAd.getAdInfo();
                Double filePrice = fileBid != null ? fileBid.price : -1.0;
                Pair pair = new Pair<>(fileAd, filePrice);
                BaseAd nativeAd = AdPlacementShower.ad;
                Bid nativeBid = nativeAd.getAdInfo();
                Double nativePrice = nativeBid != null ? nativeBid.price : -1.0;
                Pair best = AdRevenueTracker.pickHigher(pair, new Pair<>(nativeAd, nativePrice));
                // A price above -1.0 means at least one ad has a bid. With none, onShowFailed with
                // NO_READY still runs onFinish through the wrapper.
                if (((Number) best.getSecond()).doubleValue() > -1.0) {
                    AdLoader2 loader = (AdLoader2) best.getFirst();
                    // Native ads are shown in their own activity
                    if (loader.type == 4) {
                        AdKind.reportChance(6, "open_close_file_2");
                        pendingAd = loader;
                        NativeInterActivity.pendingListener = callback;
                        NativeInterActivity.pendingAd = loader;
                        activity.startActivity(new Intent(activity, NativeInterActivity.class)
                                .putExtra("key_positionId", "open_close_file_2"));
                    } else {
                        AdKind.reportChance(6, "open_close_file_1");
                        loader.show(activity, "open_close_file_1", callback);
                    }
                } else {
                    AdKind.reportChance(6, "open_close_file_error");
                    callback.onShowFailed(0, AdState.NO_READY, "open_close_file_error");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // On any exception the wrapper is told the show failed, which runs onFinish so the
                // caller is not left waiting.
                callback.onShowFailed(0, AdState.SHOW_ERROR, "open_close_file_error");
            }
            // After every show attempt outside cooling, success or failure, each ad whose bid is
            // gone is reloaded with the force flag; errors are only printed.
            try {
                BaseAd fileAd = OpenFileAdController.ad;
                if (fileAd.getAdInfo() == null) {
                    fileAd.load(true, this);
                }
                AdPlacementShower placementShower = AdPlacementShower.INSTANCE;
                BaseAd nativeAd = AdPlacementShower.ad;
                if (nativeAd.getAdInfo() == null) {
                    nativeAd.load(true, placementShower);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** show, as the screens call it: the open-file ad, then onFinish (opening or closing the document). */
    public static void showOpenFile(@NotNull Activity activity, @NotNull Function0<Unit> onFinish) {
        INSTANCE.show(activity, onFinish);
    }

    public final void runAfterAd(@NotNull Activity activity, @NotNull Function0<Unit> onFinish) {
        show(activity, onFinish);
    }

    @Override
    public final void onEvent(@NotNull AdLoader2<?> loader, @NotNull String placement, @NotNull AdState state, int code) {
        // AppOpenAdManager.requestLoad sets this to AppOpenAdManager; while it is null, the event
        // is dropped.
        AdCallback listener = OpenFileAdController.listener;
        if (listener != null) {
            listener.onEvent(loader, placement, state, code);
        }
    }
}
