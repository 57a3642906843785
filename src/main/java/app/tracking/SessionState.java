/*
 * Holds the two elapsedRealtime marks shared by SessionStartTask and SessionEndTask, with -1
 * meaning unset. It also builds the session JSON object that both tasks store. The fields are
 * volatile so a value written on one pool thread is visible to the task that runs next on another.
 */
package app.tracking;

import com.google.gson.JsonObject;

/**
 * 启动、退出事件构建
 */
public final class SessionState {

    /**
     * 本次session进入前台的时间点(elapsedRealtime，单位:毫秒)
     */
    public static volatile long lastResumeTime = -1;

    /**
     * 上次session退出前台的时间点(elapsedRealtime，单位:毫秒)
     */
    public static volatile long lastPauseTime = -1;

    /**
     * 根据session类型（启动、退出）构建对应的session事件
     * 
     * @param sessionType              类型，1为启动，2为退出
     * @param sessionId                当前session id
     * @param accumulatedSessionTime   累计时长，大于0时才添加
     * @param newFirstLaunchSessionId  n059字段的id
     * @param accumulatedSessionTime60 本次时长，大于0时才添加
     */
    public static JsonObject buildSessionEvent(int sessionType, long sessionId,
            long accumulatedSessionTime, long newFirstLaunchSessionId,
            long accumulatedSessionTime60) {
        final JsonObject sessionParams = new JsonObject();
        try {
            sessionParams.addProperty("pc1u", "session");
            sessionParams.addProperty("pffy", sessionType);
            // Both ids get a "_n2" suffix; for example, sessionId 1000 becomes "1000_n2".
            sessionParams.addProperty("session_id", sessionId + "_n2");
            sessionParams.addProperty("n059", newFirstLaunchSessionId + "_n2");
            // Durations of 0 or less are left out, which is how start events, passing 0, omit both
            // fields.
            if (accumulatedSessionTime > 0) {
                sessionParams.addProperty("zb1q", accumulatedSessionTime);
            }
            if (accumulatedSessionTime60 > 0) {
                sessionParams.addProperty("ytb5", accumulatedSessionTime60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If adding a field throws, the object is returned with whatever fields were added before
        // the failure.
        return sessionParams;
    }
}
