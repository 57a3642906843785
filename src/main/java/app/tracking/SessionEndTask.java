/*
 * Runs on the pool when the app goes to background and closes the current session. It saves the
 * end wall time under "PXCPGGUe" and the elapsedRealtime in SessionState.lastPauseTime;
 * SessionStartTask uses both for its 30-minute test. It then takes and clears
 * SessionState.lastResumeTime and adds this foreground stretch to the running total under
 * "w183tG_9". Finally it stores a type-2 session event in PropertyStore, stamped with the server
 * time.
 */
package app.tracking;

import com.google.gson.JsonObject;

import core.MmkvInitializer;
import store.PropertyStore;

/**
 * 应用退出
 */
public final class SessionEndTask implements Runnable {

    /**
     * 当前时间戳
     */
    public final long timestamp;

    /**
     * 开机以来经过的时间(elapsedRealtime)
     */
    public final long elapsed;

    /**
     * 当前服务器时间戳
     */
    public final long wallTime;

    /**
     * 构造函数
     * 
     * @param timestamp 当前时间戳
     * @param elapsed   开机以来经过的时间
     * @param wallTime  当前服务器时间戳
     */
    public SessionEndTask(long timestamp, long elapsed, long wallTime) {
        this.timestamp = timestamp;
        this.elapsed = elapsed;
        this.wallTime = wallTime;
    }

    @Override
    public void run() {
        final long timestamp = this.timestamp;
        final long elapsed = this.elapsed;
        final long wallTime = this.wallTime;

        PropertyStore propertyStore = PropertyStore.INSTANCE;
        // 保存退出session的时间戳
        MmkvInitializer.putLong(timestamp, "PXCPGGUe");
        SessionState.lastPauseTime = elapsed;
        // "B_hcBj6tg" holds the session start time and "H02OgaS_" holds the start-plus-one id
        // written by SessionStartTask; if either is missing, the session is treated as invalid.
        final long startedTimestamp = MmkvInitializer.getLong("B_hcBj6tg", -1L);
        long startedAt = MmkvInitializer.getLong("H02OgaS_", -1L);
        long resumedTime = SessionState.lastResumeTime;
        // 清空本次进入前台的时间点
        SessionState.lastResumeTime = -1;

        // 没有保存的session开始信息时，按无效session处理
        if (-1 == startedTimestamp || -1 == startedAt) {
            resumedTime = -1;
        }

        long startedTimestampValue = timestamp;
        long totalSessionDuration;
        long sessionDuration;
        // An invalid session records durations of 1, uses the end timestamp as session_id and uses
        // the end timestamp + 1 as the n059 id.
        if (resumedTime == -1) {
            // 无效session时长记为1
            totalSessionDuration = 1;
            sessionDuration = 1;
            startedAt = timestamp + 1;
        } else {
            // 累加本次session时长
            sessionDuration = Math.max(elapsed - resumedTime, 1);
            totalSessionDuration = MmkvInitializer.getLong("w183tG_9", 0L) + sessionDuration;
            startedTimestampValue = startedTimestamp;
        }
        // In the invalid case this overwrites the stored total with 1, dropping any earlier
        // accumulated time.
        MmkvInitializer.putLong(totalSessionDuration, "w183tG_9");
        final JsonObject sessionEvent = SessionState.buildSessionEvent(2, startedTimestampValue,
                totalSessionDuration, startedAt, sessionDuration);
        propertyStore.put(null, sessionEvent, wallTime, false);
    }
}
