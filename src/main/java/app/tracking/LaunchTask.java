/*
 * Builds a single launch event object and limits it to one report per 3 hours within the same
 * GMT-5 day. The limit uses the time stored under "wPNU2Ds0", written by markSent here and also by
 * InteractLaunchTask when it attaches a launch event. getId caches a prefix plus the GMT-5 day
 * key. needsRetry returns retryPending, which shouldReport sets when it reports because the day
 * has changed and an earlier time is stored.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.MmkvInitializer;
import core.ServerClock;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * launch事件上报，同一天内且距上次上报不足3小时时不再上报
 */
public final class LaunchTask extends ReportTask {

    public static final int DEFAULT_INTERVAL = 0;

    /**
     * 记录当前上报ID
     */
    public String sessionId;

    /**
     * 上次上报在另一天时置位的标记
     */
    public boolean retryPending = false;

    /**
     * 构建launch事件
     * 
     * @param context 应用上下文
     */
    @Override
    public JsonElement buildEvent(Context context) {
        final JsonObject launchParams = new JsonObject();
        launchParams.addProperty("pc1u", "launch");
        long now = ServerClock.now();
        addCommonParams(launchParams, now);
        return launchParams;
    }

    /**
     * 返回当前激活事件id：固定前缀加上GMT-5时区的当天日期
     * 
     * @return 激活事件id
     */
    @Override
    public String getId() {
        // The ID is built the same way as in InteractLaunchTask and is cached for the life of this
        // instance, even if the day later changes.
        if (sessionId == null) {
            StringBuilder builder = new StringBuilder("bt6UjuXi");
            long now = ServerClock.now();
            Calendar calendar = Calendar.getInstance();
            AppConfig appConfig = AppConfig.INSTANCE;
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
     * 同一天内且距上次上报不足3小时时不上报
     *
     * @return 如果距上次上报已满3小时、或者已跨天，返回true，否则返回false
     */
    @Override
    public boolean shouldReport() {
        final long now = System.currentTimeMillis();
        final long nextLaunchTime = MmkvInitializer.getLong("wPNU2Ds0", 0L);
        // 10800000 ms is 3 hours. With no stored time, the default 0 passes this check, so
        // retryPending stays false on the very first report.
        if (Math.abs(now - nextLaunchTime) >= 10800000L) {
            return true;
        }
        // This is reached only when the gap is under 3 hours. For example, a last launch at 22:30
        // and now 00:30 is a 2-hour gap on a different day, so it is still reported.
        if (!AppUtils.isSameDay(now, nextLaunchTime)) {
            // 已跨天且之前上报过
            if (nextLaunchTime != 0L) {
                retryPending = true;
            }
            return true;
        }
        return false;
    }

    /**
     * 成功上报时记录上报时间
     * 
     * @param reported true表示本次成功上报，false表示上报失败
     */
    @Override
    public void markSent(boolean reported) {
        // A failed send stores nothing, so the previous time keeps governing the next
        // shouldReport.
        if (reported) {
            MmkvInitializer.putLong(System.currentTimeMillis(), "wPNU2Ds0");
        }
    }

    @Override
    public int getInterval() {
        return 980;
    }

    @Override
    public boolean needsRetry() {
        // Returns the flag set by shouldReport; once true, it stays true for this instance.
        return retryPending;
    }
}
