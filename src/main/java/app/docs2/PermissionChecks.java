/*
 * Answers two questions without throwing: whether the app may write to shared storage, and whether
 * its notifications can actually appear. Each returns false when its platform call fails. Each
 * also returns false for a null context, except the storage check on API 30 and later, which does
 * not use the context.
 */
package app.docs2;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class PermissionChecks {

    public static boolean hasStoragePermission(@NotNull Context context) {
        boolean granted = false;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 30, only all-files access counts; the runtime WRITE_EXTERNAL_STORAGE grant
            // is not checked there.
            if (sdkInt >= 30) {
                granted = Environment.isExternalStorageManager();
            } else {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                if (context != null) {
                    String permission = permissions[0];
                    int check;
                    try {
                        // A result of 0 means PERMISSION_GRANTED; a check that throws is treated
                        // as -1, which means denied.
                        check = sdkInt >= 26 ? context.checkSelfPermission(permission) : ContextCompat.checkSelfPermission(context, permission);
                    } catch (Exception e) {
                        e.printStackTrace();
                        check = -1;
                    }
                    if (check == 0) {
                        granted = true;
                    }
                }
            }
        } catch (Exception e2) {
        }
        return granted;
    }

    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManagerCompat fromContext = NotificationManagerCompat.from(context);
        // The app-wide switch is checked first; if it is off, the channels are never read.
        if (!fromContext.areNotificationsEnabled()) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Iterable notificationChannels = fromContext.getNotificationChannels();
                Iterable iterable = notificationChannels;
                // With no channels the answer is true. With channels, one silenced channel makes
                // it false; for example, importances 3 and 0 give false.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        // A channel with IMPORTANCE_NONE counts as notifications being disabled
                        if (((NotificationChannel) it.next()).getImportance() == 0) {
                            return false;
                        }
                    }
                    return true;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
