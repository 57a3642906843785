/*
 * Stores one notification's time, context, texts and tap intent as final fields, and applies them
 * to the builder that accept receives. Nothing is built or posted here; the caller does that with
 * the filled builder.
 */
package app.files;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.tallator.free.viewer.documentreader.R;

/**
 * Fills the builder of a notification posted by NotificationHelper: icon, title, text, time and
 * the tap's intent; a tap dismisses it.
 */
public final class NotificationContent implements Utils.Consumer<NotificationCompat.Builder> {
    /**
     * Epoch milliseconds, the value NotificationCompat.Builder.setWhen expects.
     */
    public final long when;
    public final Context context;
    public final String title;
    public final String content;
    public final PendingIntent pendingIntent;

    public NotificationContent(long when, Context context, String title, String content, PendingIntent pendingIntent) {
        this.when = when;
        this.context = context;
        this.title = title;
        this.content = content;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void accept(NotificationCompat.Builder builder) {
        // Each setter returns the same builder, so this one chain applies all six settings.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }
}
