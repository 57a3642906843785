/*
 * Reports the register and install events together as a two-element JSON array. shouldReport first
 * checks an in-memory volatile flag, then the stored long under "IfMzAGG9". markSent writes the
 * current time to that key after a successful send, so once it is positive the task is no longer
 * reported.
 */
package app.tracking;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.MmkvInitializer;
import core.ServerClock;

/**
 * 注册和安装事件，通过本地标识决定{@link #shouldReport()}，成功上报后不再上报
 */
public final class InstallTask extends ReportTask {

    /**
     * 安装&注册事件上报标志
     */
    public static volatile boolean installReported;

    /**
     * 构建注册事件和安装事件
     * 
     * @param context 应用上下文
     */
    @Override
    public JsonElement buildEvent(Context context) {
        final JsonArray events = new JsonArray();
        try {
            // register
            JsonObject registerParams = new JsonObject();
            registerParams.addProperty("pc1u", "register");
            registerParams.addProperty("f76d", -1);
            // addCommonParams gives each event its own random string and server-clock timestamp.
            addCommonParams(registerParams, ServerClock.now());
            events.add(registerParams);
            // install
            JsonObject installParams = new JsonObject();
            installParams.addProperty("pc1u", "install");
            // If the package lookup fails, firstInstallTime stays 0 and the install event is still
            // sent with that value.
            long firstInstallTime = 0L;
            try {
                firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Throwable t) {
            }
            installParams.addProperty("h1z8", firstInstallTime);
            addCommonParams(installParams, ServerClock.now());
            events.add(installParams);
        } catch (Throwable ignore) {
        }
        // A failure while building returns the events added so far, which may be an empty array.
        return events;
    }

    /**
     * 判断注册和安装事件是否已成功上报
     * 
     * @return true代表已上报注册和安装事件
     */
    public static boolean isInstallReported() {
        if (InstallTask.installReported) {
            return true;
        }
        // Any positive stored time counts as reported. Once the flag is true, later calls return
        // early; while it is false, every call reads storage again.
        final boolean reported = MmkvInitializer.getLong("IfMzAGG9", 0L) > 0L;
        InstallTask.installReported = reported;
        return reported;
    }

    @Override
    public boolean shouldReport() {
        return !isInstallReported();
    }

    @Override
    public String getId() {
        return "B0fj73dxu";
    }

    @Override
    public void markSent(boolean reported) {
        // Nothing is stored on failure, so shouldReport stays true and the events are built again
        // next time. The in-memory flag is not set here; it is picked up from storage on the next
        // check.
        if (reported) {
            MmkvInitializer.putLong(System.currentTimeMillis(), "IfMzAGG9");
        }
    }

    @Override
    public int getInterval() {
        return 1000;
    }
}
