package androidx.emoji2.text;

import com.tallator.free.viewer.documentreader.R;

/**
 * The notification types as an int enum: 1 new documents, 2 a document not finished, 3 new
 * photos, 4 a scanned PDF to save, 5 the morning reminder, 6 the evening reminder. For each: the
 * "from" extra its tap opens the app with, the event label, the notification id, the
 * PendingIntent request code and the title and text strings.
 */
public final class NotificationType {

    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6};
    }

    /**
     * The "from" extra of the notification's tap.
     */
    public static String fromExtra(int type) {
        switch (type) {
            case 1:
                return "NOTIFICATION_NEW_DOCS";
            case 2:
                return "NOTIFICATION_NOT_FINISHED";
            case 3:
                return "NOTIFICATION_NEW_PHOTOS";
            case 4:
                return "NOTIFICATION_PHOTO_TO_PDF";
            case 5:
                return "NOTIFICATION_DONT_FORGET";
            case 6:
                return "NOTIFICATION_GOTO_BED";
            default:
                throw null;
        }
    }

    /**
     * The label reported when the notification is posted or opened.
     */
    public static String eventLabel(int type) {
        switch (type) {
            case 1:
                return "new_docs";
            case 2:
                return "not_finished";
            case 3:
                return "new_photos";
            case 4:
                return "photo_to_pdf";
            case 5:
                return "dont_forget";
            case 6:
                return "goto_bed";
            default:
                throw null;
        }
    }

    /**
     * The notification id: one per type, so a newer notice of a type replaces the older one.
     */
    public static int notificationId(int type) {
        return 1000 + type;
    }

    /**
     * The request code of the tap's PendingIntent, one per type so the extras stay apart.
     */
    public static int requestCode(int type) {
        return 2000 + type;
    }

    public static int titleRes(int type) {
        switch (type) {
            case 1:
                return R.string.notify_new_docs_title;
            case 2:
                return R.string.notify_not_finished_title;
            case 3:
                return R.string.notify_new_photos_title;
            case 4:
                return R.string.notify_photo_to_pdf_title;
            case 5:
                return R.string.notify_dont_forget_title;
            case 6:
                return R.string.notify_goto_bed_title;
            default:
                throw null;
        }
    }

    public static int contentRes(int type) {
        switch (type) {
            case 1:
                return R.string.notify_new_docs_content;
            case 2:
                return R.string.notify_not_finished_content;
            case 3:
                return R.string.notify_new_photos_content;
            case 4:
                return R.string.notify_photo_to_pdf_content;
            case 5:
                return R.string.notify_dont_forget_content;
            case 6:
                return R.string.notify_goto_bed_content;
            default:
                throw null;
        }
    }
}
