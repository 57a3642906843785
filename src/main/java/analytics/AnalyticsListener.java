/*
 * Adapts the EventLogger interface to an AnalyticsBridge: each ad event bundle goes to logEvent
 * with the fixed strings "clx" and "_ae", passed on unchanged even when null.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import measurement.AnalyticsBridge;

public final class AnalyticsListener implements EventLogger {

    @NonNull
    public final AnalyticsBridge analytics;

    public AnalyticsListener(@NonNull AnalyticsBridge analytics) {
        this.analytics = analytics;
    }

    @Override // analytics.EventLogger
    public final void logAdEvent(@Nullable Bundle bundle) {
        this.analytics.logEvent("clx", "_ae", bundle);
    }
}
