package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Application context and the app's version, for the tracking SDK and the backend headers.
 */
public final class ContextHolder {

    public static Context makeApplicationIfNeed(Context context) {
        if (context == null) {
            return null;
        }
        Context app = null;
        try {
            app = context.getApplicationContext();
        } catch (RuntimeException notAttached) {
            // an Application made outside the system has no base context yet
        }
        return app != null ? app : context;
    }

    /**
     * The version code, 0 when the package cannot be read.
     */
    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The version name, "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable th) {
            return null;
        }
    }
}
