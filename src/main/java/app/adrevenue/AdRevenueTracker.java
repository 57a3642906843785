package app.adrevenue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tallator.free.viewer.App;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * The app's ad bookkeeping: revenue totals and the thresholds reported on, the cooling time of the
 * open-file ad, which of two ads bids higher, and the preload while the app is in the background.
 */
public final class AdRevenueTracker {
    @NotNull
    public static final AdRevenueTracker INSTANCE = new AdRevenueTracker();

    /** After an open-file ad was shown, no other is shown for this long. */
    public static final long MONE_COOLING_MS = 60_000L;
    /** The app preloads its ads once it has been in the background this long. */
    public static final long BACK_PRELOAD_DELAY_MS = 30_000L;

    static final String KEY_REVENUE_TOTAL = "key_ad_revenue_total";
    static final String KEY_REVENUE_SUM = "key_ad_revenue_sum_";
    static final String KEY_MONE_COOLING = "key_mone_cooling_time";
    static final String KEY_BACK_PRELOAD = "key_back_preload_time";

    /** What asked for a load: the user's flow, the return to the foreground, or the background preload. */
    public enum Trigger {
        Interact,
        ForegroundAuto,
        BackgroundAuto,
    }

    private AdRevenueTracker() {
    }

    /** The name of a network type, as ad_source of the ad_impression event. */
    @NotNull
    public static String adNetworkName(Integer network) {
        if (network == null) {
            return "unknown";
        }
        switch (network) {
            case 4:
                return "AdMob";
            case 11:
                return "Facebook";
            case 26:
                return "TopOn";
            default:
                return "unknown";
        }
    }

    /** Adds one impression's revenue (USD) to the total of all time. */
    public static synchronized void recordRevenue(double revenue) {
        MMKV mmkv = AppPrefs.mmkv();
        if (mmkv != null) {
            mmkv.encode(KEY_REVENUE_TOTAL, String.valueOf(readDouble(mmkv, KEY_REVENUE_TOTAL) + revenue));
        }
    }

    /**
     * Adds the revenue to the running sum kept for the threshold; once the sum reaches it, the sum
     * is reported (AppsFlyer and Firebase "total_ad_revenue_<cents>", value in USD) and starts over.
     */
    public static synchronized void checkThreshold(double revenue, double threshold) {
        MMKV mmkv = AppPrefs.mmkv();
        if (mmkv == null) {
            return;
        }
        String key = KEY_REVENUE_SUM + threshold;
        double sum = readDouble(mmkv, key) + revenue;
        if (sum >= threshold) {
            String event = String.format(Locale.ENGLISH, "total_ad_revenue_%03d", Math.round(threshold * 100));
            Map<String, Object> values = new HashMap<>();
            values.put("af_revenue", sum);
            values.put("af_currency", "USD");
            AppsFlyerLib.getInstance().logEvent(App.getInstance(), event, values);
            Bundle params = new Bundle();
            params.putDouble("value", sum);
            params.putString("currency", "USD");
            FirebaseAnalytics.getInstance(App.getInstance()).logEvent(event, params);
            sum = 0.0;
        }
        mmkv.encode(key, String.valueOf(sum));
    }

    private static double readDouble(MMKV mmkv, String key) {
        try {
            String value = mmkv.decodeString(key);
            return value == null || value.isEmpty() ? 0.0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** The pair whose second (a price) is higher; the first on a tie. */
    @NotNull
    public static Pair pickHigher(@NotNull Pair first, @NotNull Pair second) {
        double a = ((Number) first.getSecond()).doubleValue();
        double b = ((Number) second.getSecond()).doubleValue();
        return b > a ? second : first;
    }

    /** An open-file ad was shown less than MONE_COOLING_MS ago. */
    public static boolean isMoneCooling() {
        MMKV mmkv = AppPrefs.mmkv();
        if (mmkv == null) {
            return false;
        }
        long shownAt = mmkv.decodeLong(KEY_MONE_COOLING, 0L);
        long now = System.currentTimeMillis();
        return shownAt > 0L && now >= shownAt && now - shownAt < MONE_COOLING_MS;
    }

    /** An open-file ad is shown now. */
    public static void markMoneCooling() {
        AppPrefs.putLong(System.currentTimeMillis(), KEY_MONE_COOLING);
    }

    /**
     * The app went to the background: its open, open-file and native ads are preloaded after
     * BACK_PRELOAD_DELAY_MS unless it has come back (AppLifecycleHandler clears the key).
     */
    public static void startBackgroundJob() {
        final long startedAt = System.currentTimeMillis();
        AppPrefs.putLong(startedAt, KEY_BACK_PRELOAD);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            MMKV mmkv = AppPrefs.mmkv();
            if (mmkv != null && mmkv.decodeLong(KEY_BACK_PRELOAD, 0L) == startedAt) {
                AppOpenAdManager.requestLoad(AppOpenAdManager.INSTANCE, Trigger.BackgroundAuto, null, 0);
            }
        }, BACK_PRELOAD_DELAY_MS);
    }
}
