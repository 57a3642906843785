/*
 * Sends analytics events through reportEvent, which wraps a value with SdkManager.buildPayload and
 * stores it in PropertyStore under the event name. Flags in AppPrefs limit some events: the
 * file-permission answer is sent once, and the main-function funnel only moves forward through
 * stored values 0 to 60, so each step is reported at most once. Elapsed times and page counts
 * become range labels before they are sent. ReportListener maps the ad callbacks for one ad type
 * onto events.
 */
package app.docs2;

import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.datastore.preferences.protobuf.AdKind;

import ads.AdListener2;
import ads.AdState;
import store.PropertyStore;
import core.MmkvInitializer;
import app.tracking.SdkManager;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import office.render.DrawingUtils;

import org.jetbrains.annotations.NotNull;

public final class ReportStats {

    @NotNull
    public static final ReportStats INSTANCE = new ReportStats();
    /**
     * Bounds in seconds; bucketLabel multiplies them by 1000 and compares them against
     * milliseconds, so they must stay ascending.
     */
    @NotNull
    public static final Integer[] timeBuckets;
    /**
     * Bounds in seconds up to 6000; any time past the last bound gets the open label "6000-".
     */
    @NotNull
    public static final Integer[] durationBuckets;

    static {
        Integer[] numArr = new Integer[12];
        Integer num = 0;
        numArr[0] = num;
        numArr[1] = 1;
        numArr[2] = 2;
        numArr[3] = 3;
        numArr[4] = 4;
        numArr[5] = 5;
        numArr[6] = 7;
        numArr[7] = 10;
        numArr[8] = 15;
        numArr[9] = 20;
        numArr[10] = 25;
        Integer num2 = 30;
        numArr[11] = num2;
        timeBuckets = numArr;
        durationBuckets = new Integer[] { num, num2, 60, 120, 180, 240, 300, 600, 6000 };
    }

    /**
     * Groups counts into bands of five: band = count / 5, labelled band*5 to (band+1)*5, with band
     * 0 starting at 1. So 3 gives "1-5", 7 gives "5-10" and 10 gives "10-15". A count of 50 or
     * more gives "50+", and 0 or less gives "0".
     */
    public static String pageRangeLabel(int i) {
        String str;
        if (i >= 50) {
            str = "50+";
        } else if (i > 0) {
            int band = i / 5;
            str = new StringBuilder().append(band == 0 ? 1 : band * 5).append('-').append((band + 1) * 5).toString();
        } else {
            str = "0";
        }
        return str;
    }

    /**
     * Finds the first bound whose milliseconds exceed j and labels the range from the bound before
     * it; index 0 is raised to 1 so the label always has two bounds. With durationBuckets, 45000
     * ms gives "30-60", exactly 30000 also gives "30-60", a negative value gives "0-30", and
     * 6000000 or more gives "6000-".
     */
    public static String bucketLabel(long j, Integer[] numArr) {
        int length = numArr.length;
        int i = 0;
        int i2 = -1;
        int i3 = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            if (j < numArr[i].intValue() * 1000) {
                i2 = Math.max(i3, 1);
                i3 = Math.max(i2 - 1, 0);
                break;
            }
            i++;
            i3++;
        }
        if (i2 == -1) {
            i3 = numArr.length - 1;
        }
        return new StringBuilder().append(numArr[i3].intValue()).append('-')
                .append(i2 == -1 ? "" : (Object) numArr[i2]).toString();
    }

    public static void reportFilePermission(Boolean allowed) {
        // The flag is written before the event is sent, so only the first answer is ever reported;
        // a null answer is sent as "default".
        if (AppPrefs.getBool("key_report_file_perm", false)) {
            return;
        }
        AppPrefs.putBool("key_report_file_perm", true);
        String state = allowed != null
                ? (allowed.booleanValue() ? "True" : "False") : "default";
        reportEvent("files_permissions_first_allowed", state);
    }

    /**
     * Advances the stored route only from the states allowed for each step, reports the matching
     * event, and returns true only when it advanced. Step 3 accepts 0, 10 or 20, so steps 1 and 2
     * can be skipped, and step 4 accepts 20 or 30. For example, with route 10, step 2 stores 20,
     * while step 5 does nothing and returns false.
     */
    public static boolean reportRouteStep(int step) {
        int route = AppPrefs.getInt("key_report_route", 0);
        String event = null;
        switch (step) {
            case 1:
                if (route != 0) {
                    break;
                }
                // putInt takes the value first and the key second.
                AppPrefs.putInt(10, "key_report_route");
                event = "enter_language_settings";
                break;
            case 2:
                if (route != 10) {
                    break;
                }
                AppPrefs.putInt(20, "key_report_route");
                event = "complete_language_settings";
                break;
            case 3:
                if (route != 0 && route != 10 && route != 20) {
                    break;
                }
                AppPrefs.putInt(30, "key_report_route");
                event = "enter_files_allow";
                break;
            case 4:
                if (route != 20 && route != 30) {
                    break;
                }
                AppPrefs.putInt(40, "key_report_route");
                event = "complete_files_allow";
                break;
            case 5:
                if (route != 40) {
                    break;
                }
                AppPrefs.putInt(50, "key_report_route");
                event = "enter_open_files";
                break;
            case 6:
                if (route != 50) {
                    break;
                }
                AppPrefs.putInt(60, "key_report_route");
                event = "complete_open_files";
                break;
        }
        if (event != null) {
            reportEvent("main_func_progress_rate", event);
        }
        return event != null;
    }

    public static void reportAdLaunch(@NotNull String reportLabel) {
        reportEvent("ad_launch_screen_show", reportLabel);
    }

    public static void reportOpenFiles(@NotNull String docType, boolean fromSystemFileManager) {
        reportEvent("open_files_type", docType);
        if (fromSystemFileManager) {
            reportEvent("open_file_by_system_file_manager", docType);
        }
        // The elapsed time is sent only on the call that first completes step 6. A missing start
        // time, or a failed read, leaves 0, so the difference is the whole clock value and falls
        // in the "6000-" bucket.
        if (reportRouteStep(6)) {
            String START_TIME_KEY = "key_app_start_time";
            boolean isEmpty = TextUtils.isEmpty(START_TIME_KEY);
            long j = 0;
            if (!isEmpty) {
                try {
                    if (AppPrefs.instance == null) {
                        synchronized (MmkvInitializer.class) {
                            if (AppPrefs.instance == null) {
                                MmkvInitializer.initialize();
                                AppPrefs.instance = MMKV.defaultMMKV();
                            }
                        }
                    }
                    MMKV mmkv = AppPrefs.instance;
                    if (mmkv != null) {
                        j = mmkv.decodeLong(START_TIME_KEY, 0L);
                    }
                } catch (Throwable th) {
                }
            }
            reportEvent("first_complete_main_func_time", bucketLabel(System.currentTimeMillis() - j, durationBuckets));
        }
    }

    public static void reportEvent(@NotNull String eventName, String eventData) {
        JsonObject payload = SdkManager.buildPayload(eventData);
        PropertyStore.INSTANCE.put(eventName, payload, 0L, false);
    }

    /**
     * Reports ad outcomes for one ad type. showKey carries load and state events, eventKey carries
     * show failures, and adType picks which AdKind property names are written.
     */
    public static class ReportListener extends AdListener2 {
        @NotNull
        public final String showKey;
        @NotNull
        public final String eventKey;
        @NotNull
        public final int adType;

        @Override
        public final void onShowFailed(String s, String s2) {
            String c = AdKind.showErrorProperty(this.adType);
            DrawingUtils.setProperty(c, s);
            reportEvent(this.eventKey, s2);
        }

        @Override
        public void onLoadFailed(String s) {
            String iC = AdKind.shownProperty(this.adType);
            DrawingUtils.setProperty(iC, s);
            reportEvent(this.showKey, "success");
        }

        /**
         * Labels follow AdState ordinals, so reordering that enum changes what is sent: ordinal 1
         * gives "ad_null", 10 gives "no_show", and any other gives "other". The int and src
         * arguments are unused.
         */
        @Override
        public void onAdEvent(int i, @NotNull AdState adState, String src) {
            String reportLabel;
            int iOrdinal = adState.ordinal();
            if (iOrdinal == 1) {
                reportLabel = "ad_null";
            } else if (iOrdinal != 10) {
                reportLabel = "other";
            } else {
                reportLabel = "no_show";
            }
            reportEvent(this.showKey, reportLabel);
        }

        /**
         * Called when an ad arrives after the placement gave up waiting; nothing to do by default.
         */
        public void reload() {
        }

        public ReportListener(@NotNull String showKey, @NotNull String eventKey, @NotNull int adType) {
            this.showKey = showKey;
            this.eventKey = eventKey;
            this.adType = adType;
        }
    }
}
