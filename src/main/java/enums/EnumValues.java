package enums;

import androidx.emoji2.text.NotificationType;

/**
 * The values of the app's int enums, by enum size.
 */
public final class EnumValues {

    /**
     * size 6: the notification types (NotificationType).
     */
    public static int[] values(int size) {
        if (size == 6) {
            return NotificationType._values();
        }
        throw new IllegalArgumentException("no int enum of size " + size);
    }
}
