/*
 * Builds the interact_launch event and, in some cases, a launch event in the same array. The
 * launch event is added when the previous report was less than 4 hours ago but on another GMT-5
 * day. shouldReport reads the last send time from "Aq41kGps" and sets firstLaunchPending, so it
 * must run before buildEvent for the extra event to appear. buildEvent then creates a LaunchTask
 * on demand, used only as a marker. markSent stores the send time under "Aq41kGps" and, when that
 * marker exists, under "wPNU2Ds0", the key LaunchTask reads for its own window.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.MmkvInitializer;
import core.ServerClock;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * interact_launch事件上报，同一天内距上次上报不足4小时时不再上报；距上次上报不足4小时但已跨天时，同时附加launch事件
 */
public final class InteractLaunchTask extends ReportTask {

    public static final int DEFAULT_INTERVAL = 0;

    /**
     * 交互事件id
     */
    public String sessionId;

    /**
     * 需要附加launch事件的标记
     */
    public boolean firstLaunchPending;

    /**
     * launch task
     */
    public LaunchTask launchTask;

    /**
     * 构建interact_launch事件，必要时附加launch事件
     *
     * @param context 应用上下文
     */
    @Override
    public JsonElement buildEvent(Context context) {
        JsonArray events = new JsonArray();
        // interact telemetry
        try {
            JsonObject interactParams = new JsonObject();
            interactParams.addProperty("pc1u", "interact_launch");
            addCommonParams(interactParams, ServerClock.now());
            events.add(interactParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // launch telemetry, only sent when firstLaunchPending is set.
        if (firstLaunchPending) {
            try {
                if (launchTask == null) {
                    // The LaunchTask is never asked to build its event. Its presence only decides
                    // whether the launch object is added here and whether markSent writes the
                    // extra timestamp. When SdkManager.disabled is set, no launch event is added.
                    launchTask = SdkManager.disabled ? null : new LaunchTask();
                }
                if (launchTask != null) {
                    final JsonObject launchParams = new JsonObject();
                    launchParams.addProperty("pc1u", "launch");
                    addCommonParams(launchParams, ServerClock.now());
                    events.add(launchParams);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return events;
    }

    /**
     * 返回当前交互事件id：固定前缀加上GMT-5时区的当天日期
     *
     * @return 交互事件id
     */
    @Override
    public String getId() {
        // The ID is computed once per instance and then cached, so an instance still in use after
        // the GMT-5 day changes keeps the earlier day's ID. The ID is the prefix followed by
        // Y*10000 + (m+1)*100 + d.
        if (sessionId == null) {
            StringBuilder builder = new StringBuilder("NCxUs2PJ");
            long now = ServerClock.now();
            Calendar calendar = Calendar.getInstance();
            AppConfig appConfig = AppConfig.INSTANCE;
            // This repeats the lazy GMT-5 setup from AppUtils.isSameDay and shares the same cached
            // AppConfig.timeZone.
            if (appConfig.timeZone == null) {
                TimeZone timeZone;
                if (!TextUtils.isEmpty("GMT-5")) {
                    try {
                        timeZone = TimeZone.getTimeZone("GMT-5");
                    } catch (Throwable e) {
                        timeZone = null;
                    }
                } else {
                    timeZone = null;
                }
                appConfig.timeZone = timeZone;
            }
            calendar.setTimeZone(appConfig.timeZone);
            sessionId = builder.append(AppUtils.dayKey(calendar, now)).toString();
        }
        return sessionId;
    }

    /**
     * 同一天内且距上次上报不足4小时时不上报
     *
     * @return 如果距上次上报已满4小时、或者已跨天，返回true，否则返回false
     */
    @Override
    public boolean shouldReport() {
        final long now = System.currentTimeMillis();
        final long nextReportTime = MmkvInitializer.getLong("Aq41kGps", 0L);
        // 14400000 ms is 4 hours. Math.abs treats a stored time in the future the same as one in
        // the past. With nothing stored, the default 0 makes the gap huge, so the first run always
        // reports.
        if (Math.abs(now - nextReportTime) >= 14400000L) {
            return true;
        }
        // This is reached only when the gap is under 4 hours. For example, a last report at 23:00
        // GMT-5 and now 01:00 gives different day keys, so the event is reported with a launch
        // event attached.
        if (!AppUtils.isSameDay(now, nextReportTime)) {
            firstLaunchPending = true;
            return true;
        }
        return false;
    }

    /**
     * 成功上报时记录上报时间；附加了launch事件时同时记录launch上报时间
     *
     * @param reported true表示本次成功上报，false表示上报失败
     */
    @Override
    public void markSent(boolean reported) {
        if (reported) {
            // Only a successful send moves the window forward; after a failure the old time
            // remains and the next shouldReport decides again.
            MmkvInitializer.putLong(System.currentTimeMillis(), "Aq41kGps");
            if (launchTask != null) {
                MmkvInitializer.putLong(System.currentTimeMillis(), "wPNU2Ds0");
            }
        }
    }

    @Override
    public int getInterval() {
        return 950;
    }
}
