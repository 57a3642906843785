package enums;

import androidx.emoji2.text.n_2;

/**
 * The values of the app's int enums, by enum size.
 */
public final class EnumValues {

    /**
     * size 6: the notification types of n_2.
     */
    public static int[] values(int size) {
        if (size == 6) {
            return n_2._values();
        }
        throw new IllegalArgumentException("no int enum of size " + size);
    }
}
