/*
 * Runs on the pool when the app comes to the foreground and either opens a new session or
 * continues the previous one. A new session starts when no end is stored or more than 30 minutes
 * have passed since it. Otherwise the stored start time under "B_hcBj6tg" and the accumulated
 * total are kept. It then sets SessionState.lastResumeTime for SessionEndTask, writes timestamp +
 * 1 under "H02OgaS_", and stores a type-1 session event.
 */
package app.tracking;

import com.google.gson.JsonObject;

import core.MmkvInitializer;
import store.PropertyStore;

/**
 * 应用启动
 */
public final class SessionStartTask implements Runnable {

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
    public SessionStartTask(long timestamp, long elapsed, long wallTime) {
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
        // 上次退出session的时间戳
        final long lastEndTimestamp = MmkvInitializer.getLong("PXCPGGUe", -1L);
        long startedTime = timestamp;

        // 判断上次退出session起至当前的时间间隔是否超过30分钟
        if (-1 == lastEndTimestamp || Math.abs(
                SessionState.lastPauseTime != -1 ? elapsed - SessionState.lastPauseTime
                        : timestamp - lastEndTimestamp) > 1800000L) {
            // 当前开启新的session
            MmkvInitializer.remove("w183tG_9");
            MmkvInitializer.putLong(timestamp, "B_hcBj6tg");
        } else {
            // 沿用上次session开始时间
            startedTime = MmkvInitializer.getLong("B_hcBj6tg", -1L);
            // If the end is recent but no start was stored, this falls back to opening a new
            // session.
            if (-1 == startedTime) {
                // 当前开启新的session
                MmkvInitializer.remove("w183tG_9");
                MmkvInitializer.putLong(timestamp, "B_hcBj6tg");
                startedTime = timestamp;
            }
        }
        // 清除上次退出session的时间戳
        MmkvInitializer.remove("PXCPGGUe");

        // 清空上次暂停时间点，重置本次进入前台时间点
        SessionState.lastPauseTime = -1;
        SessionState.lastResumeTime = elapsed;
        // Stored so SessionEndTask can confirm that a start was recorded and reuse the same n059
        // id.
        MmkvInitializer.putLong(timestamp + 1L, "H02OgaS_");
        // Start events pass zero durations, so SessionState leaves out zb1q and ytb5.
        final JsonObject sessionEvent = SessionState.buildSessionEvent(1, startedTime, 0, timestamp + 1L,
                0);
        propertyStore.put(null, sessionEvent, wallTime, false);
    }
}
