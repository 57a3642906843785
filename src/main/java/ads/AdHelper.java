/*
 * Shows one ad before a tool action, then runs the action exactly once. It compares the prices of
 * the ads held by OpenFileAdController and AdPlacementShower, using -1 for one without bid info,
 * and shows the higher. A loader whose type is 4 opens NativeInterActivity at placement2, and any
 * other shows at placement1. If neither has an ad, or anything throws, the listener's failure path
 * runs the action at once. Afterwards, each controller whose ad is used up starts loading again.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import androidx.datastore.preferences.protobuf.AdKind;

import com.tallator.free.viewer.ui.other.NativeInterActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import app.adrevenue.AdPlacementShower;
import app.adrevenue.AdRevenueTracker;
import app.adrevenue.OpenFileAdController;
import app.ads.BaseAd;
import app.docs2.ReportStats;

/**
 * An ad before a tool runs (Word to PDF): the open-file interstitial or the native ad, whichever
 * bids higher, shown at placement1 (interstitial) or placement2 (full-screen native) and reported
 * under event ("ad_<event>_show", "ad_<event>_click"). The action runs once the ad has closed or
 * could not show.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void show(@NotNull Activity activity, @NotNull String placement1, @NotNull String placement2,
            @NotNull String event, @NotNull Function0<Unit> action) {
        ReportStats.ReportListener listener = new ReportStats.ReportListener("ad_" + event + "_show", "ad_" + event + "_click", 6) {
            // Guards the action, so a failed show followed by a close, or a repeated close, still
            // runs it only once.
            private boolean done;

            @Override
            public void onShowFailed(int code, @NotNull AdState state, String placement) {
                super.onShowFailed(code, state, placement);
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            private void finish() {
                if (!done) {
                    done = true;
                    action.invoke();
                }
            }
        };
        try {
            BaseAd fileAd = OpenFileAdController.ad;
            Bid fileBid = fileAd.getAdInfo();
            BaseAd nativeAd = AdPlacementShower.ad;
            Bid nativeBid = nativeAd.getAdInfo();
            Pair best = AdRevenueTracker.pickHigher(new Pair<>(fileAd, fileBid != null ? fileBid.price : -1.0),
                    new Pair<>(nativeAd, nativeBid != null ? nativeBid.price : -1.0));
            // -1 stands for no bid, so a winning price above it means at least one of the two ads
            // is ready.
            if (((Number) best.getSecond()).doubleValue() > -1.0) {
                AdLoader2 loader = (AdLoader2) best.getFirst();
                if (loader.type == 4) {
                    AdKind.reportChance(6, placement2);
                    // The static fields hand the listener and the ad to the activity, since
                    // neither travels as an Intent extra.
                    NativeInterActivity.pendingListener = listener;
                    NativeInterActivity.pendingAd = loader;
                    activity.startActivity(new Intent(activity, NativeInterActivity.class).putExtra("key_positionId", placement2));
                } else {
                    AdKind.reportChance(6, placement1);
                    loader.show(activity, placement1, listener);
                }
            } else {
                listener.onShowFailed(0, AdState.NO_READY, placement1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A throw reports SHOW_ERROR. If the listener already ran the action before the throw,
            // done stops a second run.
            listener.onShowFailed(0, AdState.SHOW_ERROR, placement1);
        }
        // the ads it had are used up: both load again
        if (OpenFileAdController.ad.getAdInfo() == null) {
            OpenFileAdController.ad.load(true, OpenFileAdController.INSTANCE);
        }
        if (AdPlacementShower.ad.getAdInfo() == null) {
            AdPlacementShower.ad.load(true, AdPlacementShower.INSTANCE);
        }
    }
}
