package ads;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

import app.docs2.ReportStats;

public abstract class AdLoader2<T> {
    public AdCallback listener;
    /**
     * Fixed at construction and never reassigned.
     */
    @NotNull public final int type;

    public AdLoader2(@NotNull int type) {
        this.type = type;
    }

    /**
     * The base show does nothing, so subclasses supply the showing.
     */
    public void show(@NotNull Activity activity, @NotNull String str, @NotNull ReportStats.ReportListener listener) {
    }
}
