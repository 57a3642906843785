/*
 * Wraps a completion callback as the report listener for the open-file ad, under its show and
 * click event names. The callback runs when the ad closes or fails to show, so the caller goes on
 * either way.
 */
package app.adrevenue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import ads.AdState;
import app.docs2.ReportStats;

public final class AdCallbackWrapper extends ReportStats.ReportListener {

    public final Function0<Unit> callback;

    public AdCallbackWrapper(Function0 callback) {
        super("ad_open_file_show", "ad_open_file_click", 6);
        this.callback = callback;
    }

    @Override
    public final void onLoadFailed(String value) {
        // A failed load starts the cooling that AdRevenueTracker.isMoneCooling reports, and
        // OpenFileAdController.show then skips the ad.
        AdRevenueTracker.markMoneCooling();
        super.onLoadFailed(value);
    }

    @Override
    public final void onShowFailed(int code, @NotNull AdState state, String placement) {
        super.onShowFailed(code, state, placement);
        this.callback.invoke();
    }

    @Override
    public final void onAdClosed() {
        this.callback.invoke();
    }
}
